/*
 * Bottom-anchored text input dialog that edits the content of one choice item in a
 * MoreFeatureDialog list. It shows the given initial text and raises the soft keyboard shortly
 * after the view is built. On submit it writes the text into the bean and adds or removes that
 * bean in both the adapter's selection and the dialog's selectedChoices, then refreshes the submit
 * state. Editor actions, text changes and cancel are handed to InputEditorActionListener,
 * InputTextWatcher and CancelListener. Dismissal hides the keyboard.
 */
package app.ui.input;

import com.risingcabbage.hd.camera.cn.R;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util3.DensityUtil;

public class InputDialogFragment extends DialogFragment {
    public final Activity activity;
    public final String initialText;
    public View rootView;      // 根View
    public EditText inputField;   // 输入框
    /**
     * Must be a ChoiceInputListener when set, because submit casts it; when null, submit only
     * dismisses.
     */
    public InputListener listener;
    public ImageView clearButton;  //清空
    public ImageView doneButton;  //确定

    public InputDialogFragment(Activity activity, String initialText) {
        this.activity = activity;
        this.initialText = initialText;
    }

    public final void submit() {
        dismiss();
        String data = inputField.getText().toString();
        if (listener != null) {
            // Any other InputListener implementation makes this cast throw ClassCastException.
            ChoiceInputListener choice = (ChoiceInputListener) listener;
            choice.bean.content = data;
            // Empty text deselects the item in both lists. Otherwise the item is selected once,
            // and the contains checks keep duplicates out. Either way that position is notified
            // with true as the payload.
            if (TextUtils.isEmpty(data)) {
                choice.dialog.adapter.selectedBeans.remove(choice.bean);
                choice.dialog.adapter.notifyItemChanged(choice.position, true);
                choice.dialog.selectedChoices.remove(choice.bean);
            } else {
                if (!choice.dialog.adapter.selectedBeans.contains(choice.bean)) {
                    choice.dialog.adapter.selectedBeans.add(choice.bean);
                }
                choice.dialog.adapter.notifyItemChanged(choice.position, true);
                if (!choice.dialog.selectedChoices.contains(choice.bean)) {
                    choice.dialog.selectedChoices.add(choice.bean);
                }
            }
            // Runs in both branches so the submit state matches the new selection.
            MoreFeatureDialog.updateSubmitState(choice.dialog);
        }
    }

    public final void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) inputField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无标题样式
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_input, container);
        rootView = view.findViewById(R.id.rootView);
        doneButton = view.findViewById(R.id.ivDone);
        inputField = view.findViewById(R.id.editText);
        clearButton = view.findViewById(R.id.ivClear);

        setCancelable(true);
        // The window spans the full width at the bottom with its height wrapped and no decor
        // padding.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        inputField.setVerticalScrollBarEnabled(false);
        if(!TextUtils.isEmpty(initialText)) {
            clearButton.setVisibility(View.VISIBLE); // 如果传过来数据则显示清空按钮
            inputField.setText(initialText);
        }
        // dpToPx rounds half up; at density 2.0 this gives 20 px on the left and 100 px on the
        // right.
        inputField.setPadding(DensityUtil.dpToPx(10), 0, DensityUtil.dpToPx(50), 0);

        // 延迟显示键盘
        rootView.postDelayed(() -> {
            // The 100 ms delayed task can fire after the activity has finished, so it returns
            // instead of focusing a dead window.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            inputField.requestFocus();
            showKeyboard();
        }, 100);

        //清空
        clearButton.setOnClickListener(view1 -> {
            inputField.setText("");
        });

        doneButton.setOnClickListener(view1 -> {
            submit();
        });

        inputField.setOnClickListener(view1 -> {
            inputField.requestFocus();
        });

        // 监听键盘动作
        inputField.setOnEditorActionListener(new InputEditorActionListener(this));

        // 监听输入变化
        inputField.addTextChangedListener(new InputTextWatcher(this));

        // 处理取消事件
        if(getDialog() != null) {
            getDialog().setOnCancelListener(new CancelListener(this));
        }

        return view;
    }

    /**
     * The keyboard is hidden before super.onDismiss, while inputField still holds its window
     * token.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // 清除焦点和光标
        inputField.clearFocus();
        inputField.setCursorVisible(false);
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) inputField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        }
        super.onDismiss(dialog);
        FragmentManager childFm = getChildFragmentManager();

        FragmentTransaction transaction = childFm.beginTransaction();
        if (childFm.getBackStackEntryCount() > 0) {
            childFm.popBackStack();
        }
        transaction.commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog; in that case no gravity
        // is set.
        if (getDialog() == null) {
            return;
        }
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Marker type with no methods; submit treats any implementation as a ChoiceInputListener.
     */
    public interface InputListener {

    }
}
