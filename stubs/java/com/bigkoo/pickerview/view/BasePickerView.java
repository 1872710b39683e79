// Stand-in for Android-PickerView (com.bigkoo.pickerview), not served: called members only.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * The picker panel: a title bar (cancel, title, confirm) over a row of wheel columns, shown over the
 * activity (at the bottom, or centered as a dialog) on a dimmed layer; a tap outside cancels.
 */
public abstract class BasePickerView {
    protected final PickerOptions mPickerOptions;
    private final FrameLayout rootView;
    protected final LinearLayout wheelsView;
    private final TextView submitView;

    protected BasePickerView(PickerOptions options) {
        mPickerOptions = options;
        Context context = options.context;
        float density = context.getResources().getDisplayMetrics().density;
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(options.outSideColor);
        rootView.setClickable(true);
        rootView.setOnClickListener(v -> {
            if (mPickerOptions.cancelable) dismiss();
        });

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setClickable(true);
        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setBackgroundColor(options.bgColorTitle);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (14 * density);
        TextView cancel = barText(context, options.textContentCancel, options.textColorCancel, 16, pad);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = barText(context, options.textContentTitle, options.textColorTitle, options.textSizeTitle, pad);
        title.setGravity(Gravity.CENTER);
        submitView = barText(context, options.textContentConfirm, options.textColorConfirm, 16, pad);
        submitView.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        titleBar.addView(submitView);
        panel.addView(titleBar);
        View divider = new View(context);
        divider.setBackgroundColor(options.dividerColor);
        panel.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));
        wheelsView = new LinearLayout(context);
        wheelsView.setBackgroundColor(options.bgColorWheel);
        wheelsView.setGravity(Gravity.CENTER);
        panel.addView(wheelsView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                options.isDialog ? Gravity.CENTER : Gravity.BOTTOM);
        if (options.isDialog) lp.leftMargin = lp.rightMargin = (int) (30 * density);
        rootView.addView(panel, lp);
    }

    private static TextView barText(Context context, String text, int color, int sizeSp, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(sizeSp);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /** A wheel column with these values, styled after the options. */
    protected NumberPicker newWheel(String[] values, boolean cyclic) {
        NumberPicker wheel = new NumberPicker(mPickerOptions.context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setTextSize(mPickerOptions.textSizeContent * mPickerOptions.context.getResources().getDisplayMetrics().scaledDensity);
        wheel.setTextColor(mPickerOptions.textColorCenter);
        setValues(wheel, values, cyclic);
        wheelsView.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    protected static void setValues(NumberPicker wheel, String[] values, boolean cyclic) {
        if (values.length == 0) values = new String[]{""};
        int keep = Math.min(wheel.getValue(), values.length - 1);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setWrapSelectorWheel(cyclic);
        wheel.setValue(keep);
    }

    /** Hands the chosen values to the select listener. */
    protected abstract void returnData();

    public void show() {
        Activity activity = findActivity(mPickerOptions.context);
        if (activity == null || activity.isFinishing() || rootView.getParent() != null) return;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(rootView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (rootView.getParent() != null) ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    protected View getSubmitView() {
        return submitView;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
