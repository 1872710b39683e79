/*
 * Builds a reusable settings row: getAttrs reads the XML attributes into fields, then init
 * inflates the row layout into this LinearLayout, finds its child views and applies the stored
 * texts, images, sizes, colors, margins and visibilities. Each constructor runs getAttrs before
 * init because init only reads those fields. The switch and the ripple container pass events to
 * optional listeners along with this view's id. Getters expose the inner views so callers can
 * change them after construction.
 */
package com.pritelor.hexun.ui.ripple_layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pritelor.hexun.R;

/**
 * Root of the row; init inflates the layout straight into it, so the inner views become its
 * children.
 */
public class CommonSettingItem extends LinearLayout {
    /**
     * Side length in pixels for the left image; zero keeps the size the layout gives it.
     */
    private float leftIvWidth;
    private int firstImgRes;              //左边第一个图片
    private int arrowImgRes;              //最右边箭头图标
    private String leftTvRes;             //左边的文字
    private float leftTvSize;             //左边文字大小
    private String rightTvRes;            //右边的文字
    private String rightTvHintRes;            //右边的文字默认显示
    private int leftTvColorRes;           //左边文字颜色
    private int rightTvColorRes;          //右边文字颜色
    private boolean divisionTopShow;      //上边线是否显示
    private boolean divisionEndShow;      //底边线是否显示
    private boolean ivRightArrowShow;      //右边箭头是否显示
    private float divisionMargin;          //分割线 左右margin
    private float divisionTopMarginLeft;   //上边线左边 的margin
    private float divisionTopMarginRight;   //上边线右边 的margin
    private float divisionEndMarginLeft;  //底边线左边 的margin
    private float divisionEndMarginRight; //底边线右边 的margin
    private float rightTvMarginRight;     //右边文字的marginRight
    private float leftTvMarginLeft;       //左边文字的marginLeft
    private float lineMarginLeftAndRight;          //整个item的左右布局margin
    private float lineMarginTopAndBottom;          //整个item的上下布局margin
    private float rightTvSize;            //右边文字的大小
    private boolean switchShow;            //右边的switch是否显示
    private boolean rightTvShow;          //右边的文字显示
    private boolean rightIVShow;          //右边的图片显示
    private int rightImgRes;              //最右边的图标
    private int rightTvMaxLine;              //右边文字的最大行数
    private ConstraintLayout border_cl;
    private RippleView ripple_container;
    private ImageView left_iv;
    private TextView left_tv;
    private TextView right_tv;
    private ImageView right_arrow;
    private View division_view_top;
    private View division_view_end;
    private Switch switch_btn;
    private ImageView right_iv;

    /**
     * With no attribute set, getAttrs(null) still runs, so every field takes its fallback value.
     */
    public CommonSettingItem(Context context) {
        super(context);
        getAttrs(null);
        init();
    }

    public CommonSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttrs(attrs);
        init();
    }

    public CommonSettingItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttrs(attrs);
        init();
    }

    public CommonSettingItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        getAttrs(attrs);
        init();
    }

    private void getAttrs(AttributeSet attrs) {
        // The numbers below are fixed positions inside R.styleable.CommonSettingItem; each must
        // line up with the attribute whose field it fills.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CommonSettingItem);
        try {
            firstImgRes = array.getResourceId(8, 0);
            arrowImgRes = array.getResourceId(0, 0);
            leftTvRes = array.getString(15);
            // getDimension returns pixels, so text sizes are later applied with COMPLEX_UNIT_PX;
            // zero means the attribute was not set.
            leftTvSize = array.getDimension(16, 0);
            rightTvRes = array.getString(26);
            rightTvHintRes = array.getString(23);
            // Both text colors fall back to color_ff181818 when their attribute is absent.
            leftTvColorRes = array.getColor(11, getResources().getColor(R.color.color_ff181818));
            rightTvColorRes = array.getColor(21, getResources().getColor(R.color.color_ff181818));
            divisionTopShow = array.getBoolean(7, false);
            divisionEndShow = array.getBoolean(3, false);
            // The arrow is shown by default, while both dividers are hidden.
            ivRightArrowShow = array.getBoolean(9, true);
            divisionMargin = array.getDimension(4, 0);
            divisionTopMarginLeft = array.getDimension(5, 0);
            divisionTopMarginRight = array.getDimension(6, 0);
            divisionEndMarginLeft = array.getDimension(1, 0);
            divisionEndMarginRight = array.getDimension(2, 0);
            rightTvMarginRight = array.getDimension(24, 0);
            leftTvMarginLeft = array.getDimension(14, 0);
            // When the attribute is absent, the fallbacks 15 and 12 are returned unchanged and
            // used as pixel values.
            lineMarginLeftAndRight = array.getDimension(17, 15);
            lineMarginTopAndBottom = array.getDimension(18, 12);
            rightTvSize = array.getDimension(28, 0);
            switchShow = array.getBoolean(32, false);
            // The right text is shown by default, while the right image and the switch are hidden.
            rightTvShow = array.getBoolean(27, true);
            rightIVShow = array.getBoolean(19, false);
            rightImgRes = array.getResourceId(20, 0);
            leftIvWidth = array.getDimension(10, 0);
            // By default the right text is limited to one line.
            rightTvMaxLine = array.getInt(25, 1);
        } finally {
            // Releases the TypedArray; the finally block runs even if a read throws.
            array.recycle();
        }
    }

    /**
     * Guards init so the layout is inflated and wired at most once per instance.
     */
    private boolean inited;

    private void init() {
        if (inited) return;
        inited = true;
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated views, so the later findViewById calls on
        // this find them.
        View inflate = layoutInflater.inflate(R.layout.item_common_setting, this);
        border_cl = inflate.findViewById(R.id.border_cl);
        ripple_container = inflate.findViewById(R.id.ripple_container);
        division_view_top = findViewById(R.id.division_view_top);
        left_iv = findViewById(R.id.left_iv);
        left_tv = findViewById(R.id.left_tv);
        right_tv = findViewById(R.id.right_tv);
        right_arrow = findViewById(R.id.iv_right_arrow);
        division_view_end = findViewById(R.id.division_view_end);
        switch_btn = findViewById(R.id.switch_btn);
        right_iv = findViewById(R.id.right_iv);

        // Width and height both get the same value, so the image becomes a square; for example,
        // 24px gives 24x24.
        if (leftIvWidth != 0) {
            ConstraintLayout.LayoutParams leftIvLayoutParams = (ConstraintLayout.LayoutParams) left_iv.getLayoutParams();
            leftIvLayoutParams.width = (int) leftIvWidth;
            leftIvLayoutParams.height = (int) leftIvWidth;
            left_iv.setLayoutParams(leftIvLayoutParams);
        }

        // With no image resource, the left image is set to GONE so it takes no space in the row.
        if (firstImgRes == 0) {
            left_iv.setVisibility(View.GONE);
        } else {
            left_iv.setImageResource(firstImgRes);
            left_iv.setVisibility(View.VISIBLE);
        }

        if (arrowImgRes != 0) right_arrow.setImageResource(arrowImgRes);
        left_tv.setText(leftTvRes);
        if (leftTvSize != 0) {
            left_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTvSize);
        }
        // The visibility set here is overridden further down by rightTvShow, which decides the
        // final state.
        if (!TextUtils.isEmpty(rightTvRes)) {
            right_tv.setText(rightTvRes);
            right_tv.setVisibility(VISIBLE);
        }
        // The hint appears only while the right text is empty.
        if (!TextUtils.isEmpty(rightTvHintRes)) {
            right_tv.setHint(rightTvHintRes);

        }
        left_tv.setTextColor(leftTvColorRes);
        right_tv.setTextColor(rightTvColorRes);
        right_tv.setMaxLines(rightTvMaxLine);
        // Margins are rounded to whole pixels; for example, 12.6px becomes 13.
        if (divisionTopMarginLeft != 0 || divisionTopMarginRight != 0) {
            LinearLayout.LayoutParams divisionTopLayoutParams = (LayoutParams) division_view_top.getLayoutParams();
            divisionTopLayoutParams.leftMargin = Math.round(divisionTopMarginLeft);
            divisionTopLayoutParams.rightMargin = Math.round(divisionTopMarginRight);
        }
        if (divisionEndMarginLeft != 0 || divisionEndMarginRight != 0) {
            LinearLayout.LayoutParams divisionEndLayoutParams = (LayoutParams) division_view_end.getLayoutParams();
            divisionEndLayoutParams.leftMargin = Math.round(divisionEndMarginLeft);
            divisionEndLayoutParams.rightMargin = Math.round(divisionEndMarginRight);
        }
        division_view_top.setVisibility(divisionTopShow ? View.VISIBLE : View.GONE);
        division_view_end.setVisibility(divisionEndShow ? View.VISIBLE : View.GONE);
        right_arrow.setVisibility(ivRightArrowShow ? View.VISIBLE : View.GONE);
        if (divisionMargin != 0) {
            LinearLayout.LayoutParams divisionTopLayoutParams = (LayoutParams) division_view_top.getLayoutParams();
            divisionTopLayoutParams.leftMargin = Math.round(divisionMargin);
            divisionTopLayoutParams.rightMargin = Math.round(divisionMargin);
            division_view_top.setLayoutParams(divisionTopLayoutParams);
            division_view_top.setVisibility(VISIBLE);
            LinearLayout.LayoutParams divisionEndLayoutParams = (LayoutParams) division_view_end.getLayoutParams();
            divisionEndLayoutParams.leftMargin = Math.round(divisionMargin);
            divisionEndLayoutParams.rightMargin = Math.round(divisionMargin);
            division_view_end.setLayoutParams(divisionEndLayoutParams);
            division_view_end.setVisibility(VISIBLE);

        }
        if (leftTvMarginLeft != 0) {
            ConstraintLayout.LayoutParams leftTvLayoutParams = (ConstraintLayout.LayoutParams) left_tv.getLayoutParams();
            leftTvLayoutParams.leftMargin = Math.round(leftTvMarginLeft);
            left_tv.setLayoutParams(leftTvLayoutParams);
        }
        // The bordered block is inset inside its RelativeLayout parent. Because the fallbacks are
        // 15 and 12, this applies unless the attribute is set to 0.
        if (lineMarginLeftAndRight != 0) {
            RelativeLayout.LayoutParams borderLayoutParams = (RelativeLayout.LayoutParams) border_cl.getLayoutParams();
            borderLayoutParams.leftMargin = Math.round(lineMarginLeftAndRight);
            borderLayoutParams.rightMargin = Math.round(lineMarginLeftAndRight);
            border_cl.setLayoutParams(borderLayoutParams);
        }
        if (lineMarginTopAndBottom != 0) {
            RelativeLayout.LayoutParams borderLayoutParams = (RelativeLayout.LayoutParams) border_cl.getLayoutParams();
            borderLayoutParams.topMargin = Math.round(lineMarginTopAndBottom);
            borderLayoutParams.bottomMargin = Math.round(lineMarginTopAndBottom);
            border_cl.setLayoutParams(borderLayoutParams);
        }
        switch_btn.setVisibility(switchShow ? View.VISIBLE : View.GONE);
        // Sets the final visibility of the right text, regardless of whether text was set above.
        right_tv.setVisibility(rightTvShow ? View.VISIBLE : View.GONE);
        right_iv.setVisibility(rightIVShow ? View.VISIBLE : View.GONE);
        // A zero resource keeps whatever image the layout already gives the right icon.
        if (rightImgRes != 0) right_iv.setImageResource(rightImgRes);
        if (rightTvSize != 0) {
            right_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTvSize);
        }

        // Reports this row's view id with the new checked state; nothing is reported while no
        // listener is set.
        switch_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (switchClickListener != null) {
                    switchClickListener.onSwitchStateChange(getId(), isChecked);
                }
            }
        });

        // The click is reported only when the ripple animation finishes, not at touch time. The id
        // lets one listener tell several rows apart.
        ripple_container.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (settingItemClickListener != null) {
                    settingItemClickListener.itemClick(getId());
                }
            }
        });
    }


    /**
     * Read when the event fires, so it can be set or replaced at any time after construction.
     */
    private SettingItemClickListener settingItemClickListener;

    public void setSettingItemClickListener(SettingItemClickListener settingItemClickListener) {
        this.settingItemClickListener = settingItemClickListener;
    }

    /**
     * Receives getId() of the row that was clicked.
     */
    public interface SettingItemClickListener {
        void itemClick(int id);
    }


    private SwitchClickListener switchClickListener;

    public void setSwitchClickListener(SwitchClickListener switchClickListener) {
        this.switchClickListener = switchClickListener;
    }

    public interface SwitchClickListener {
        void onSwitchStateChange(int id, boolean state);
    }


    /**
     * Changes made through these getters stick, since init never runs again to reapply the
     * attributes.
     */
    public TextView getLeft_tv() {
        return left_tv;
    }

    public TextView getRight_tv() {
        return right_tv;
    }

    public ImageView getLeft_iv() {
        return left_iv;
    }

    public View getDivision_view_top() {
        return division_view_top;
    }

    public View getDivision_view_end() {
        return division_view_end;
    }

    public RippleView getRipple_container() {
        return ripple_container;
    }

    public Switch getSwitch_btn() {
        return switch_btn;
    }
}
