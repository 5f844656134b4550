/*
 * Callback through which the ruler reports its currently selected label text.
 */
package app.widget.ruler;

public interface ValueChangeListener {
    // 刻度改变的回调
    void onValueChanged(String currentText);

}
