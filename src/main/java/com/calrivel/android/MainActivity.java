/*
 * Hosts a three-page ViewPager behind a bottom menu of three tabs and keeps page and tab highlight
 * in step: tapping a tab sets the page, and each page change tints that tab's icon and shows its
 * indicator. onCreate binds the views, then installs an insets listener that pads the root for
 * system bars and display cutouts and raises the bottom menu, then builds the adapter and
 * listeners. Activity results are relayed to every attached fragment, and as SettingFragment's
 * listener it forwards updateData to the home page fragment. vpMain is static, so it holds the
 * pager of the instance whose onCreate ran last.
 */
package com.calrivel.android;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calrivel.android.adapter.MainViewpagerAdapter;
import com.calrivel.android.fragment.HomeFragment;
import com.calrivel.android.fragment.SettingFragment;

import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends AppCompatActivity implements SettingFragment.OnDataUpdateListener {
    /**
     * Static so other classes can switch pages without a reference to this activity; each onCreate
     * reassigns it.
     */
    public static ViewPager vpMain;
    private RelativeLayout rlMenuHome, rlMenuServerList, rlMenuSetting;
    private ImageView ivMenuHomeImg, ivMenuServerListImg, ivMenuSettingImg;
    private ImageView ivMenuHomeSel, ivMenuServerListSel, ivMenuSettingSel;
    private MainViewpagerAdapter viewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initView must come first, because both following steps use the views it binds.
        initView();
        applySystemBarInsets();
        initData();
    }

    private void applySystemBarInsets() {
        View rootView = findViewById(R.id.rlMainRoot);
        View bottomMenu = findViewById(R.id.llBottomMenu);
        RelativeLayout.LayoutParams bottomMenuParams =
                (RelativeLayout.LayoutParams) bottomMenu.getLayoutParams();
        // Captured once so each insets pass adds to the layout's own margin instead of stacking: a
        // 16 px margin with a 48 px bottom inset gives 64 every time, not 64 then 112.
        final int initialBottomMargin = bottomMenuParams.bottomMargin;
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (view, windowInsets) -> {
            // Ignoring visibility keeps the padding steady when the system bars are hidden or
            // shown.
            Insets statusAndCutoutInsets = windowInsets.getInsetsIgnoringVisibility(
                    WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout()
            );
            // Bottom padding stays 0 because the bottom inset is applied as the menu's margin
            // instead.
            view.setPadding(
                    statusAndCutoutInsets.left,
                    statusAndCutoutInsets.top,
                    statusAndCutoutInsets.right,
                    0
            );
            bottomMenuParams.bottomMargin = initialBottomMargin + statusAndCutoutInsets.bottom;
            bottomMenu.setLayoutParams(bottomMenuParams);
            // Consuming the insets stops them being passed on, so child views do not pad for the
            // same bars again.
            return WindowInsetsCompat.CONSUMED;
        });
        // Forces an insets pass so the listener runs even if insets were already dispatched before
        // it was set.
        ViewCompat.requestApplyInsets(rootView);
    }

    /**
     * method for bind id respective view from xml
     */
    private void initView() {
        vpMain = findViewById(R.id.vpMain);

        rlMenuHome = findViewById(R.id.rlMenuHome);
        rlMenuServerList = findViewById(R.id.rlMenuServerList);
        rlMenuSetting = findViewById(R.id.rlMenuSetting);

        ivMenuHomeImg = findViewById(R.id.ivMenuHomeImg);
        ivMenuServerListImg = findViewById(R.id.ivMenuServerListImg);
        ivMenuSettingImg = findViewById(R.id.ivMenuSettingImg);

        ivMenuHomeSel = findViewById(R.id.ivMenuHomeSel);
        ivMenuServerListSel = findViewById(R.id.ivMenuServerListSel);
        ivMenuSettingSel = findViewById(R.id.ivMenuSettingSel);
    }

    /**
     * method for setup adapter and add onpagechange listner
     */
    private void initData() {
        viewPagerAdapter = new MainViewpagerAdapter(MainActivity.this, getSupportFragmentManager(), 3);
        vpMain.setAdapter(viewPagerAdapter);
        // With three pages a limit of 3 keeps every page alive, so switching tabs never destroys a
        // fragment.
        vpMain.setOffscreenPageLimit(3);
        vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.d("TAG", "onPageSelected: -=-=>>>" + position);
                // Positions 0, 1 and 2 map to home, server list and setting; any other position
                // leaves the menu as it is.
                if (position == 0) {
                    callSelectMenu(ivMenuHomeImg, ivMenuHomeSel);
                }
                if (position == 1) {
                    callSelectMenu(ivMenuServerListImg, ivMenuServerListSel);
                }
                if (position == 2) {
                    callSelectMenu(ivMenuSettingImg, ivMenuSettingSel);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        callOnClickListener();
    }

    /**
     * The buffer is sized from available() and filled by a single read, then decoded with the
     * platform default charset; an IOException yields null.
     */
    public String inputStreamToString(InputStream inputStream) {
        try {
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes, 0, bytes.length);
            return new String(bytes);
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * method of onclick listener
     */
    private void callOnClickListener() {
        // Tabs only change the page; the highlight follows through onPageSelected.
        rlMenuHome.setOnClickListener(view -> {
            vpMain.setCurrentItem(0);

        });

        rlMenuServerList.setOnClickListener(view -> {
            vpMain.setCurrentItem(1);


        });

        rlMenuSetting.setOnClickListener(view -> {
            vpMain.setCurrentItem(2);


        });
    }

    /**
     * method to tint the selected menu icon and show its indicator, resetting the others
     */
    private void callSelectMenu(ImageView ivSel, ImageView ivLine) {
        // All three icons and indicators are reset first, so only the passed pair ends up marked.
        ivMenuHomeImg.setColorFilter(ContextCompat.getColor(this, R.color.main_menu_unselected_color), PorterDuff.Mode.SRC_IN);
        ivMenuServerListImg.setColorFilter(ContextCompat.getColor(this, R.color.main_menu_unselected_color), PorterDuff.Mode.SRC_IN);
        ivMenuSettingImg.setColorFilter(ContextCompat.getColor(this, R.color.main_menu_unselected_color), PorterDuff.Mode.SRC_IN);
        ivMenuHomeSel.setVisibility(View.GONE);
        ivMenuServerListSel.setVisibility(View.GONE);
        ivMenuSettingSel.setVisibility(View.GONE);

        ivSel.setColorFilter(ContextCompat.getColor(this, R.color.main_menu_selected_color), PorterDuff.Mode.SRC_IN);
        ivLine.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, then each fragment in the support manager gets the same request code,
        // result code and data.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void setServerList() {
    }

    @Override
    public void updateData() {
        // The cast assumes page 0 holds a HomeFragment; any other type there throws
        // ClassCastException.
        HomeFragment fragment = (HomeFragment) viewPagerAdapter.instantiateItem(vpMain, 0);
        if (fragment != null) {
            fragment.updateData();
        }
    }

}
