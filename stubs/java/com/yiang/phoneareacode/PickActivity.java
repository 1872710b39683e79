// Stand-in for PhoneAreaCode (com.yiang.phoneareacode), not served: called members only.
// Lists the regions libphonenumber (served) knows, named in Chinese and sorted by pinyin under letter
// headers; the tapped one goes back as the result.
package com.yiang.phoneareacode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PickActivity extends Activity {

    static final String EXTRA_TITLE = "title";
    static final String EXTRA_STICK_HEADER_COLOR = "stickHeaderColor";
    static final String EXTRA_TITLE_BG_COLOR = "titleBgColor";
    static final String EXTRA_TITLE_TEXT_COLOR = "titleTextColor";
    /** The result extra the callers read. */
    public static final String DATAKEY = "AreaCodeModel";

    /** Rows: a String is a letter header, an AreaCodeModel a region. */
    private final List<Object> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        int headerColor = Color.parseColor(in.getStringExtra(EXTRA_STICK_HEADER_COLOR));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = text(in.getStringExtra(EXTRA_TITLE), 18);
        title.setGravity(Gravity.CENTER);
        title.setBackgroundColor(Color.parseColor(in.getStringExtra(EXTRA_TITLE_BG_COLOR)));
        title.setTextColor(Color.parseColor(in.getStringExtra(EXTRA_TITLE_TEXT_COLOR)));
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        final TextView stickHeader = header(headerColor);
        root.addView(stickHeader);

        buildRows();
        ListView list = new ListView(this);
        list.setAdapter(new Adapter(headerColor));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Object row = rows.get(position);
            if (row instanceof AreaCodeModel) {
                setResult(RESULT_OK, new Intent().putExtra(DATAKEY, (AreaCodeModel) row));
                finish();
            }
        });
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                for (int i = Math.min(first, rows.size() - 1); i >= 0; i--) {
                    if (rows.get(i) instanceof String) {
                        stickHeader.setText((String) rows.get(i));
                        break;
                    }
                }
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void buildRows() {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        List<String[]> regions = new ArrayList<>();
        for (String region : util.getSupportedRegions()) {
            String name = new Locale("", region).getDisplayCountry(Locale.CHINESE);
            regions.add(new String[]{letters(name), name, String.valueOf(util.getCountryCodeForRegion(region))});
        }
        Collections.sort(regions, (a, b) -> a[0].compareTo(b[0]));
        String letter = null;
        for (String[] r : regions) {
            String first = r[0].isEmpty() ? "#" : r[0].substring(0, 1);
            if (!first.equals(letter)) {
                letter = first;
                rows.add(letter);
            }
            rows.add(new AreaCodeModel(r[1], r[2]));
        }
    }

    /** The name spelt in upper-case pinyin, for sorting and the letter headers. */
    private static String letters(String name) {
        StringBuilder sb = new StringBuilder();
        for (char c : name.toCharArray()) sb.append(Pinyin.toPinyin(c).toUpperCase(Locale.ROOT));
        return sb.toString();
    }

    private class Adapter extends BaseAdapter {
        private final int headerColor;

        Adapter(int headerColor) {
            this.headerColor = headerColor;
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof String ? 0 : 1;
        }

        @Override
        public boolean isEnabled(int position) {
            return rows.get(position) instanceof AreaCodeModel;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object row = rows.get(position);
            TextView tv = (TextView) convertView;
            if (row instanceof String) {
                if (tv == null) tv = header(headerColor);
                tv.setText((String) row);
            } else {
                if (tv == null) {
                    tv = text("", 16);
                    tv.setMinHeight(dp(48));
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                }
                AreaCodeModel m = (AreaCodeModel) row;
                tv.setText(m.getName() + "  +" + m.getTel());
            }
            return tv;
        }
    }

    private TextView header(int color) {
        TextView tv = text("", 14);
        tv.setBackgroundColor(color);
        tv.setTextColor(Color.GRAY);
        return tv;
    }

    private TextView text(String s, int sp) {
        TextView tv = new TextView(this);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setPadding(dp(16), dp(4), dp(16), dp(4));
        return tv;
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }
}
