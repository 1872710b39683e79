package com.pritelor.hexun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The build's job: aapt's R and resource apk reach the app under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {
    @Test
    public void titleBarLayoutInflatesThroughR() {
        Context context = ApplicationProvider.getApplicationContext();
        context.setTheme(R.style.AppTheme);
        View bar = LayoutInflater.from(context).inflate(R.layout.common_titlebar, null);
        assertTrue(bar.findViewById(R.id.tv_bar_toolbar) instanceof Toolbar);
        TextView title = bar.findViewById(R.id.tv_bar_title);
        title.setText(R.string.app_name);
        assertEquals("和讯", title.getText().toString());
    }
}
