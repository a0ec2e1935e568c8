// Stand-in for ZBar (its native part cannot load on the JVM): finds the codes in an Image with ZXing.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ImageScanner {
    private boolean allEnabled = true;
    private boolean qrEnabled = true;
    private List<Symbol> results = Collections.emptyList();

    /** symbol 0 stands for every code type; a value of 0 turns the setting off. */
    public void setConfig(int symbol, int config, int value) {
        if (config != Config.ENABLE) {
            return;
        }
        if (symbol == 0) {
            allEnabled = value != 0;
            qrEnabled = value != 0;
        } else if (symbol == Symbol.QRCODE) {
            qrEnabled = value != 0;
        }
    }

    /** Returns how many codes were found in the image's crop; getResults then holds them. */
    public int scanImage(Image image) {
        results = new ArrayList<>();
        if ((!allEnabled && !qrEnabled) || image.data == null || image.data.length < image.width * image.height) {
            return 0;
        }
        int left = Math.max(0, image.cropX);
        int top = Math.max(0, image.cropY);
        int width = Math.min(image.cropWidth, image.width - left);
        int height = Math.min(image.cropHeight, image.height - top);
        if (width <= 0 || height <= 0) {
            return 0;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height,
                left, top, width, height, false);
        Reader reader = allEnabled ? new MultiFormatReader() : new QRCodeReader();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            for (Result r : new GenericMultipleBarcodeReader(reader)
                    .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints)) {
                results.add(new Symbol(r.getText()));
            }
        } catch (NotFoundException e) {
            // no code in this frame
        }
        return results.size();
    }

    public SymbolSet getResults() {
        return new SymbolSet(results);
    }
}
