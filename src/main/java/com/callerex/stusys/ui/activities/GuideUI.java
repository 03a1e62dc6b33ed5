/*
 * Decides at launch whether to show a swipeable guide or go straight to the home or login screen,
 * based on the saved isLogin flag. The guide appears only when the installed version name differs
 * from the one saved in versin_info. The guide has two full-screen images and a last page whose
 * start button routes the same way. That button also saves the current version name, so later
 * launches skip the guide, and stores the current minute. MyAdapter serves the pre-built views in
 * list to the ViewPager.
 */
package com.callerex.stusys.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.callerex.stusys.R;
import com.callerex.stusys.abs.AbsActivity;
import com.callerex.stusys.utils.ExceptionUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class GuideUI extends AbsActivity {
    ViewPager vp;
    List<View> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            String vName=getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // With nothing saved, the default "0" is compared, so the guide shows unless the
            // installed version name is exactly "0".
            String oldVName=getSharedPreferences("versin_info", Context.MODE_PRIVATE).getString("version", "0");

            if (vName.equals(oldVName)) {
                boolean isLogin = getSharedPreferences("user", Context.MODE_PRIVATE).getBoolean("isLogin", false);
                if (isLogin) {
                    startActivity(new Intent(this, HomePageActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                // Finishing and returning before setContentView means no guide layout is ever
                // built on this path.
                finish();

                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, execution falls through and the guide is shown.
            ExceptionUtil.handle(e);
        }
        setContentView(R.layout.guide);



        // list must exist before initView fills it and before the adapter reads its size.
        list = new ArrayList<View>();
        initView();
        vp.setAdapter(new MyAdapter());
    }

    private void initView() {
        vp = (ViewPager) findViewById(R.id.vpGuide);

        // Pages appear in the order they are added: two images and then the start page.
        list.add(getIVById(R.drawable.news_1));
        list.add(getIVById(R.drawable.news_2));

        View v = LayoutInflater.from(this).inflate(R.layout.guide_p5, null);
        list.add(v);

        v.findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance(Locale.CHINA);
                SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
                boolean isLogin = sp.getBoolean("isLogin", false);

                if (isLogin) {
                    startActivity(new Intent(GuideUI.this, HomePageActivity.class));
                } else {
                    startActivity(new Intent(GuideUI.this, LoginActivity.class));
                }

                try {
                    // The version is saved only here, so the guide keeps appearing on every launch
                    // until the start button is pressed.
                    getSharedPreferences("versin_info", Context.MODE_PRIVATE).edit().putString("version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName).commit();
                } catch (PackageManager.NameNotFoundException e) {
                    ExceptionUtil.handle(e);
                }
                // Only the minute field of the Chinese-locale calendar is stored, in the same user
                // preferences that hold isLogin.
                sp.edit().putInt("MINUTE", c.get(Calendar.MINUTE)).commit();

                finish();
            }
        });
    }

    /**
     * The image is set as a background so it stretches to fill the page.
     */
    private ImageView getIVById(int id) {
        ImageView iv = new ImageView(this);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        iv.setBackgroundResource(id);
        return iv;
    }

    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page key is its own view, so identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewGroup) container).addView(list.get(position));
            // The view itself is returned as the key that isViewFromObject compares against.
            return list.get(position);
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            // The view is detached but kept in list, so it can be re-added when the page comes
            // back.
            view.removeView(list.get(position));
        }
    }
}
