/*
 * Builds a dialog that introduces one filter, and a factory that finds that filter's intro data.
 * create searches the CCD intro list first and then the general filter intro list, matching by
 * name. It returns null when neither list has a match, so callers must handle no dialog. The
 * constructor fills the title, description, optional button text and image list. The start button
 * closes the dialog and then hands the filter to selectCallback.
 */
package com.prilaren.procamera.function.ccd;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.bean.filter.Filter;
import com.prilaren.procamera.bean.filterintro.FilterIntro;
import com.risingcabbage.hd.camera.cn.R;

import app.billing.FilterManager;
import app.camera.ValueCallback;
import app.ccd.CcdFilterManager;
import app.ccd.IntroAdapter;
import app.ui.input.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Introduction of a CCD or Fuji filter: title, text and sample images. "Try it" hands the filter
 * to selectCallback.
 */
public class FilterIntroduceCCDAllDialog extends BaseDialog {
    public final Filter filter;
    /**
     * Set by the caller after construction. When it is null, the start button only closes the
     * dialog.
     */
    public ValueCallback<Filter> selectCallback;

    public FilterIntroduceCCDAllDialog(Context context, Filter filter, FilterIntro intro) {
        super(context);
        this.filter = filter;
        setContentView(R.layout.dialog_filter_introduce_all);
        ((TextView) findViewById(R.id.tv_intro_title)).setText(intro.getLocalTitle());
        ((TextView) findViewById(R.id.tv_intro_desc)).setText(intro.getLocalDesc());
        String btnDesc = intro.getLocalBtnDesc();
        // An empty or null button text leaves the layout's default label on the start button.
        if (!TextUtils.isEmpty(btnDesc)) {
            ((TextView) findViewById(R.id.tv_start)).setText(btnDesc);
        }
        IntroAdapter adapter = new IntroAdapter(intro);
        // A null image list is replaced by an empty one, so the adapter always gets a list.
        adapter.items = intro.images != null ? intro.images : new ArrayList<>();
        adapter.bindRecyclerView((RecyclerView) findViewById(R.id.rv_intro_images));
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_start).setOnClickListener(v -> {
            dismiss();
            // The dialog is dismissed before the callback runs, so the callback sees it already
            // closed.
            if (selectCallback != null) {
                selectCallback.accept(filter);
            }
        });
    }

    /**
     * Returns null when no intro is known for the filter.
     */
    public static FilterIntroduceCCDAllDialog create(Context context, Filter filter) {
        // An intro from the CCD list takes priority. The general list is searched only when the
        // CCD list has no match.
        FilterIntro intro = findIntro(CcdFilterManager.getInstance().intros, filter.name);
        if (intro == null) {
            intro = findIntro(FilterManager.getInstance().intros, filter.name);
        }
        return intro == null ? null : new FilterIntroduceCCDAllDialog(context, filter, intro);
    }

    private static FilterIntro findIntro(List<FilterIntro> intros, String name) {
        // A null list or a null filter name counts as no match.
        if (intros == null || name == null) {
            return null;
        }
        for (FilterIntro intro : intros) {
            // Uses an exact, case-sensitive comparison. When several intros share a name, the
            // first one in list order is returned.
            if (name.equals(intro.name)) {
                return intro;
            }
        }
        return null;
    }
}
