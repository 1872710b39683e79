/*
 * Shows a three-page onboarding banner with a start button. initView registers the banner's page
 * binder, supplies the page data and wires the button. Pressing start records in MMKV that the
 * guide was seen, opens LoginActivity and finishes this screen, so Back does not return here. Each
 * page is built from a GuideData that holds a drawable resource, a title and a subtitle.
 */
package com.pritelor.hexun.kotlin.activity

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GuideData
import com.pritelor.hexun.common.BaseActivity
import com.stx.xhb.xbanner.XBanner
import com.tencent.mmkv.MMKV

class GuideActivity : BaseActivity() {

    override fun setRes() {
        res = R.layout.activity_guide
    }

    override fun initView() {
        initBanner()
        loadBannerData()
        findViewById<TextView>(R.id.guide_startbtn).setOnClickListener {
            // The flag 1 under isshow_guide is persisted before leaving the screen.
            MMKV.defaultMMKV().encode("isshow_guide", 1)
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }

    private fun initBanner() {
        findViewById<XBanner>(R.id.guide_banner).loadImage { banner, obj, view, position ->
            val data = obj as GuideData
            val thumb = view.findViewById<ImageView>(R.id.guide_thumb)
            val title = view.findViewById<TextView>(R.id.guide_title)
            val subTitle = view.findViewById<TextView>(R.id.guide_subtitle)
            // Glide loads the mipmap resource id into the page thumbnail and ties the request to
            // this activity's lifecycle.
            Glide.with(this@GuideActivity).load(data.thumbRes).into(thumb)
            title.text = data.title
            subTitle.text = data.subTitle
        }
    }

    private fun loadBannerData() {
        val list = ArrayList<GuideData>()
        // obj is replaced with a fresh GuideData for each page, so the list holds three distinct
        // objects rather than one object changed three times.
        var obj = GuideData()
        obj.thumbRes = R.mipmap.pic_introduction_encrypt
        obj.title = "端对端加密"
        obj.subTitle = "聊天更安全"
        list.add(obj)
        obj = GuideData()
        obj.thumbRes = R.mipmap.pic_introduction_clesefriend
        obj.title = "秘密好友"
        obj.subTitle = "保护隐私"
        list.add(obj)
        obj = GuideData()
        obj.thumbRes = R.mipmap.pic_introduction_remind
        obj.title = "截屏通知"
        obj.subTitle = "消息外泄提醒"
        list.add(obj)
        // With autoplay off, pages change only when the user swipes.
        findViewById<XBanner>(R.id.guide_banner).setAutoPlayAble(false)
        // item_guide is inflated for each page and must contain guide_thumb, guide_title and
        // guide_subtitle, because initBanner looks those views up.
        findViewById<XBanner>(R.id.guide_banner).setBannerData(R.layout.item_guide, list)
    }

    override fun initData() {
    }
}
