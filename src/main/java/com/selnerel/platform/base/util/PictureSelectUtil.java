/*
 * Runs a choose-or-shoot-then-crop flow that yields a square image. The host activity starts the
 * camera (saving to tempFile) or the gallery with these request codes and passes each result to
 * dealWithResult. That method starts the system crop activity, which writes to a fixed small.jpg
 * path. The crop result is read back from that path, turned into a string and a compressed bitmap,
 * and handed with the chosen ImageView to ResultCallBack. uritempFile carries state from starting
 * the crop to reading its result, so both steps must run on the same instance.
 */
package com.selnerel.platform.base.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.selnerel.platform.base.com.FileComm;
import com.selnerel.platform.storage.StorageDataUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PictureSelectUtil {
    /**
     * The three codes share the base 48500, giving 48501, 48502 and 48503; dealWithResult switches
     * on them, so they must stay distinct.
     */
    final public static int PHOTO_REQUEST_TAKEPHOTO = 48500+1;// 拍照
    final public static int PHOTO_REQUEST_GALLERY = 48500+2;// 从相册中选择
    final public static int PHOTO_REQUEST_CUT = 48500+3;// 剪切
    private Uri uritempFile;
    private ResultCallBack callBack = null;
    private Activity context = null;
    private Bitmap bitmap = null;
    private ImageView selectView ;
    /**
     * Static, so each new instance's constructor replaces it, and a camera result is read from
     * whichever file was set last.
     */
    public static  File tempFile;
    public PictureSelectUtil(Activity context, ResultCallBack callBack,ImageView selectView) {
        super();
        this.context = context;
        this.callBack = callBack;
        this.selectView = selectView ;
        String pictureDir = FileComm.getPictureDir();
        File parent = new File(pictureDir);
        if (!parent.exists()) {
            parent.mkdirs();
        }
        // The name comes from the current second, so two instances made within one second point at
        // the same file.
        tempFile = new File(pictureDir, getPhotoFileName());
    }

    /**
     * 使用系统时间作为文件命名
     *
     * @return String
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is emitted literally, giving names of the form IMG_yyyyMMdd_HHmmss.jpg.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 处理拍照\选择图片\裁剪返回的数据
     *
     * @param requestCode 请求码
     * @param data        返回的数据
     */
    public void dealWithResult(int requestCode, Intent data) {
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO: // 拍照返回
                // The camera result carries no image in data, so the photo is taken from tempFile;
                // size 128 makes the crop 128×128 pixels.
                startPhotoZoomMi(Uri.fromFile(tempFile), 128);
                break;
            case PHOTO_REQUEST_GALLERY: // 从相册中选择
                // A cancelled gallery pick returns null data, and then no crop starts.
                if (data != null) {
                    startPhotoZoomMi(data.getData(), 128);
                }
                break;
            case PHOTO_REQUEST_CUT:// 裁剪图片返回
                // Ignores data and reads the file the crop wrote to uritempFile.
                setPicToViewMi();
                break;
        }
    }


    private void startPhotoZoomMi(Uri uri, int size) {
        // For this provider authority the Uri is resolved to a real file path. If that file is
        // missing, the method returns and no crop starts.
        if(uri.getAuthority().contains("com.android.fileexplorer.myprovider")){
            String path2 = FileUtil.getFilePath(context,uri);
            File file = new File(path2);
            if(!file.exists()){
                return;
            }
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX,aspectY是宽高的比例
        intent.putExtra("aspectX", 10);
        // Equal aspect values force a square crop, and outputX and outputY both equal size, so the
        // output is size×size.
        intent.putExtra("aspectY", 10);
        // outputX,outputY是剪裁图片的宽高
        Intent localIntent=intent;
        localIntent.putExtra("outputX", size);
        Intent localIntent2=intent;
        localIntent2.putExtra("outputY", size);
        // A fixed file name, so each crop overwrites the previous output.
        uritempFile= Uri.parse("file:///" + StorageDataUtils.storageFilePathQ()+ "small.jpg");
        Intent localIntent3=intent;
        // With an output Uri the crop writes to that file instead of returning the bitmap, which
        // is why setPicToViewMi reads uritempFile.
        localIntent3.putExtra("output", uritempFile);
        Intent localIntent4=intent;
        localIntent4.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        this.context.startActivityForResult(intent,
                PHOTO_REQUEST_CUT);
    }

    private void setPicToViewMi() {
        try {
            // If the crop was cancelled or wrote nothing, this throws FileNotFoundException,
            // caught below, and the callback is not called.
            InputStream in = this.context.getContentResolver().openInputStream(uritempFile);
            Bitmap photo;
            try {
                photo = BitmapFactory.decodeStream(in);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The string is made from the uncompressed decoded photo, while the callback gets the
            // compressed one.
            String icon = BitmapUtil.convertIconToString(photo);//bitmap转为base64
            if (callBack != null) {
                Bitmap bit = BitmapUtil.comp(photo);//压缩为bitmap
                callBack.getResult(bit, icon,getSelectView());
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 剪切图片
     */
    private void startPhotoZoom(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX,aspectY是宽高的比例
        intent.putExtra("aspectX", 10);
        intent.putExtra("aspectY", 10);

        // outputX,outputY是剪裁图片的宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        // Asks the crop activity to return the bitmap in the result extras under data, which
        // setPicToView reads.
        intent.putExtra("return-data", true);
        this.context.startActivityForResult(intent,
                PHOTO_REQUEST_CUT);
    }

    /**
     * 保存裁剪之后的图片数据
     */
    private void setPicToView(Intent picdata) {
        // With extras, the returned bitmap is used. Without extras, the image is loaded from the
        // result Uri and the callback gets a null bitmap.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            bitmap = extras.getParcelable("data");
            // Here the string comes from the uncompressed bitmap. The Uri branch below builds it
            // from the compressed image instead.
            String icon = BitmapUtil.convertIconToString(bitmap);//bitmap转为base64
            if (callBack != null) {
                bitmap = BitmapUtil.comp(bitmap);//压缩为bitmap
                callBack.getResult(bitmap, icon,getSelectView());
            }
        } else {

            // 取得图片地址读取图片
            Uri selectedImage = picdata.getData();
            if (selectedImage != null) {
                try {

                    // Any failure while loading or converting is caught, and the callback is
                    // skipped.
                    String icon = BitmapUtil.convertIconToString(BitmapUtil.comp(MediaStore.Images.Media.getBitmap(
                            this.context.getContentResolver(), selectedImage)));//bitmap转为base64
                    if (callBack != null) {
                        callBack.getResult(null, icon,getSelectView());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public ImageView getSelectView() {
        return selectView;
    }

    public void setSelectView(ImageView selectView) {
        this.selectView = selectView;
    }

    /**
     * Receives the bitmap (null in setPicToView's Uri branch), the string and the view the image
     * was chosen for.
     */
    public interface ResultCallBack {
        public void getResult(Bitmap bitmap, String icon, ImageView imageView);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
