/*
 * Activity that lists the user's note tags, adds new tags, deletes tags with a swipe and a
 * confirmation, and returns a tapped tag to its caller. On creation it binds the views, builds
 * three localized default tag names and loads the tags from the server. If the server returns an
 * empty list that has not been initialised, it posts the default names in one batch. Adding a tag
 * is shared between the save button and the keyboard-hide listener, which coordinate through
 * isSoftInputShow and isClickSave. Each network callback edits adapter.list directly and then
 * calls notifyDataSetChanged.
 */
package com.selnerel.platform.ptenotes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.SoftKeyBoardListener;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.MQQListView;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.ptenotes.NotesBiz;
import com.selnerel.platform.ptenotes.adapter.NotesTagAdapter;
import com.selnerel.platform.ptenotes.bean.NotesTagBean;
import com.selnerel.platform.ptenotes.bean.NotesTagList;
import com.selnerel.platform.ptenotes.bean.TagBean;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AcNotesTag extends BaseFatherActivity {
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.iv_add)
    ImageButton ivAdd;
    @BindView(R.id.notes_tag_lv)
    MQQListView notesTagLv;
    @BindView(R.id.iv_notes_add)
    ImageView ivNotesAdd;
    @BindView(R.id.notes_add_linear)
    LinearLayout notesAddLinear;
    @BindView(R.id.iv_tag)
    ImageView ivTag;
    @BindView(R.id.notes_add_ft_tag)
    EditText notesAddFtTag;
    @BindView(R.id.notes_add_ft_re)
    RelativeLayout notesAddFtRe;
    @BindView(R.id.scroll)
    ScrollView scroll;
    /**
     * Holds the in-memory tag rows. Click handlers read adapter.list by position, and the add and
     * delete callbacks change it in place.
     */
    NotesTagAdapter adapter ;
    /**
     * Set by the save button when there is text. The keyboard-hide listener clears it and uses it
     * only to decide whether to warn about empty text.
     */
    private boolean isClickSave = false;
    /**
     * Tracks keyboard visibility from SoftKeyBoardListener. The save button uses it to choose
     * between adding the tag now and waiting for the keyboard to hide.
     */
    private boolean isSoftInputShow = false;
    /**
     * Localized default tag names, used only to seed an account whose tag list is empty and not
     * yet initialised.
     */
    List<String> mlist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_notes_tag2);
        // Must come after setContentView, so the bound views exist, and before iniVariable and
        // setViews, which use them.
        ButterKnife.bind(this);
        iniVariable();
        setViews();
        setClick();
    }

    private void iniVariable() {
       adapter = new NotesTagAdapter(this);
        notesTagLv.setAdapter(adapter);
        notesAddFtTag.setHint(LangComm.getString("edit_tag"));
        // mlist is filled before getTags starts, because getTags's success callback may call
        // addTags2, which reads it.
        mlist = new ArrayList<>();
        mlist.add(LangComm.getString("tag_notes"));
        mlist.add(LangComm.getString("tag_exercise"));
        mlist.add(LangComm.getString("tag_case"));
        getTags();
    }

    private void setViews() {
        AppUtils.filterEmjoyEditText(notesAddFtTag, 24);
        tvTitle.setText(LangComm.getString("tag"));
        tvNext.setText(LangComm.getString("save"));
        // The title-bar add button is hidden; tags are added through ivNotesAdd and the inline
        // edit row instead.
        ivAdd.setVisibility(View.GONE);
    }

    private void setClick() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAct();
            }
        });
        ivNotesAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the add row for the inline text field.
                notesAddFtRe.setVisibility(View.VISIBLE);
                notesAddLinear.setVisibility(View.GONE);

            }
        });
        notesTagLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes adapter.list directly, so list rows and list entries must
                // stay one-to-one.
                NotesTagList.PetNotesTag tag = adapter.list.get(position);
                if (tag != null) {
                    Intent intent = new Intent();
                    intent.putExtra("tag", tag);
                    // Returns the chosen tag under the "tag" extra with result code 3.
                    // Intent.putExtra only takes Serializable or Parcelable objects, so
                    // PetNotesTag must be one of these.
                    setResult(3, intent);
                    finish();
                }
            }
        });
        adapter.setDeleteClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The tag id is read from the clicked delete view's tag. Deletion runs only if the
                // user confirms and the id is not empty.
                final String tag_id = (String) view.getTag();
                AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("notes_delte_tag"), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!StringUtils.isEmpty(tag_id)) {
                            deleteTag(tag_id);
                        }
                    }
                });
            }

        });
        // While a row is swiped into its remove state, the ScrollView is told not to intercept
        // touches, so it does not take over the swipe. Interception is restored when the row
        // returns to normal.
        notesTagLv.setRemove(new MQQListView.iRemove() {
            @Override
            public void isRemove() {
                scroll.requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void isNormal() {
                scroll.requestDisallowInterceptTouchEvent(false);
            }
        });
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                isSoftInputShow = true;

            }

            @Override
            public void keyBoardHide(int height) {
                // Any hide with non-empty text adds the tag, whether or not save was pressed. For
                // example, typing "Work" and closing the keyboard calls addTag("Work").
                // isClickSave only controls the empty-text warning.
                isSoftInputShow = false;
                if (notesAddFtTag != null) {
                    String s = notesAddFtTag.getText().toString();
                    if (!AppUtils.IsNullString(s)) {
                        if (isClickSave) {
                            isClickSave = false;
                        }
                        addTag(s);
                    } else {
                        if (isClickSave) {
                            AppToast.showWrong(AcNotesTag.this, LangComm.getString("tag_hint"));
                            isClickSave = false;
                        }
                    }

                }
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With empty text, the warning is shown at once and isClickSave is left unchanged.
                String s = notesAddFtTag.getText().toString();
                if (!AppUtils.IsNullString(s)) {
                    isClickSave = true;
                    // With the keyboard open, the tag is added once it hides
                    if (isSoftInputShow) {
                        // addTag is not called here. The keyboard-hide listener calls it, and
                        // calling it here as well would post the tag twice.
                        hideInput(AcNotesTag.this);
                    } else {
                        addTag(s);
                    }

                } else {
                    AppToast.showWrong(AcNotesTag.this, LangComm.getString("tag_hint"));
                }
            }
        });
        notesAddFtTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Sends a JSON array holding one id; for example, tag_id "t1" becomes ["t1"]. On success the
     * row is removed locally instead of reloading the whole list.
     */
    private void deleteTag(final String tag_id) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        mProgressDialog.setStheme(R.style.mydialogstyle);
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(tag_id);
        NotesBiz.deleteTag(AppUtils.getUserToken(this), jsonArray.toString(), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(AcNotesTag.this);
                httpShowToast(code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                // Resets any swiped row before the list contents change.
                notesTagLv.turnToNormal();
                mProgressDialog.dismiss(AcNotesTag.this);
                if (adapter.list.size() > 0) {
                    // Removes each row whose id equals tag_id, refreshing the list after each
                    // removal.
                    for (int i = 0; i < adapter.list.size(); i++) {
                        if (tag_id.equals(adapter.list.get(i).getTagId())) {
                            adapter.list.remove(i);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads the tags with a full-screen progress dialog. On success it replaces adapter.list, and
     * a null response leaves the list empty. A failure shows a toast through httpShowToast.
     */
    private void getTags() {
        mProgressDialog.setStheme(R.style.dialog_fullscreen);
        mProgressDialog.showProgress(LangComm.getString("loading"));
        NotesBiz.getTags(AppUtils.getUserToken(this), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(AcNotesTag.this);
                httpShowToast(code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(AcNotesTag.this);
                NotesTagList list = (NotesTagList) obj;
                notesTagLv.turnToNormal();
                adapter.list.clear();
                if (list != null && list.getList() != null &&list.getList().size() > 0) {
                    adapter.setData(list.getList());
                    adapter.notifyDataSetChanged();
                }
                // No tags yet and defaults never created: create them
                if (list != null && list.getList() != null &&list.getList().size()==0&&!list.isInitNotesTag()) {
                    addTags2();
                }
            }
        });
    }

    /**
     * Turns each default name into a TagBean, serialises the list with Gson into one JSON array,
     * and posts it in a single addTagList request. On success the returned items are appended and
     * the input row is reset. On failure the dialog is dismissed without a toast.
     */
    private void addTags2() {
        if(mlist.size()>0){
            mProgressDialog.setStheme(R.style.mydialogstyle);
            mProgressDialog.showProgress(LangComm.getString("loading"));
            List<TagBean> list = new ArrayList<>();
            for (int i = 0; i < mlist.size(); i++) {
                TagBean bean = new TagBean();
                bean.setName(mlist.get(i));
                list.add(bean);
            }
            if (list.size() == 0) return;
            String userTags = new Gson().toJson(list);
            if (!StringUtils.isEmpty(userTags)) {
                NotesBiz.addTagList(AppUtils.getUserToken(this),userTags, new MyNetBack() {
                    @Override
                    public boolean onFail(int code, String msg) {
                        mProgressDialog.dismiss(AcNotesTag.this);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        mProgressDialog.dismiss(AcNotesTag.this);
                        // The result is a raw List whose elements are added to adapter.list as
                        // they are, so they are assumed to be the adapter's tag type.
                        List list = (List) obj;
                        if(list!=null&&list.size()>0){
                            adapter.list.addAll(list);
                            adapter.notifyDataSetChanged();
                            notesAddFtTag.setText("");
                            notesAddFtRe.setVisibility(View.GONE);
                            notesAddLinear.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

        }
    }

    /**
     * Posts each default name in its own addTag request, all sharing one progress dialog. The
     * first callback to return dismisses the dialog, and each success appends one row through
     * refrshAdapter.
     */
    private void addTags() {
        if(mlist.size()>0){
            mProgressDialog.setStheme(R.style.mydialogstyle);
            mProgressDialog.showProgress(LangComm.getString("loading"));
            for (int i = 0; i < mlist.size(); i++) {
                final String tag = mlist.get(i);
                NotesBiz.addTag(AppUtils.getUserToken(this), mlist.get(i), new MyNetBack() {
                 @Override
                 public boolean onFail(int code, String msg) {
                 mProgressDialog.dismiss(AcNotesTag.this);
                 return false;
                 }
                 @Override
                 public void onSuccess(Object obj) {
                 mProgressDialog.dismiss(AcNotesTag.this);
                 if(!StringUtils.isEmpty(tag)){
                 NotesTagBean notesTagBean = (NotesTagBean) obj;
                 refrshAdapter(notesTagBean);
                 }
                 }
                 });
            }
        }
    }

    /**
     * Posts one tag name. On success it appends the returned tag through refrshAdapter, then
     * clears the field and shows the add row again. On failure it shows a toast through
     * httpShowToast.
     */
    public void addTag(String tag) {
        mProgressDialog.setStheme(R.style.mydialogstyle);
        mProgressDialog.showProgress(LangComm.getString("loading"));
        NotesBiz.addTag(AppUtils.getUserToken(this), tag, new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(AcNotesTag.this);
                httpShowToast(code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(AcNotesTag.this);
                NotesTagBean notesTagBean = (NotesTagBean) obj;
                refrshAdapter(notesTagBean);
                notesAddFtTag.setText("");
                notesAddFtRe.setVisibility(View.GONE);
                notesAddLinear.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Copies the server's NotesTagBean into the adapter's row type. An empty name or id is left
     * unset on the row. The row is appended at the end, and the inline edit row is hidden.
     */
    private void refrshAdapter(NotesTagBean notesTagBean) {
        // PetNotesTag is an inner class, so creating one needs an enclosing NotesTagList instance.
        NotesTagList.PetNotesTag tag = new NotesTagList().new PetNotesTag();
        if (!StringUtils.isEmpty(notesTagBean.getName())) {
            tag.setName(notesTagBean.getName());
        }
        if (!StringUtils.isEmpty(notesTagBean.getTagId())) {
            tag.setTagId(notesTagBean.getTagId());
        }
        adapter.list.add(tag);
        adapter.notifyDataSetChanged();
        notesAddFtTag.setText("");
        notesAddFtRe.setVisibility(View.GONE);
        ivNotesAdd.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK. Handling it here sends the back key through finishAct, so
        // the same result and exit animation apply.
        if (keyCode == 4) {
            finishAct();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns result code 0 with an empty intent. overridePendingTransition must follow finish to
     * replace the default exit animation.
     */
    private void finishAct() {
        Intent intent = new Intent();
        setResult(0, intent);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }
}
