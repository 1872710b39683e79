/*
 * Lets the user pick tags for the target named by the "targetId" intent extra, then submits them.
 * The chosen names and ids sit in two lists that share positions, seeded from comma-separated
 * intent extras; a second pair of such lists holds the catalog returned by getAllTag. Chosen tags
 * show as chips in input_tag, in front of a trailing editor. The editor filters the catalog as the
 * user types, and on Done it either picks a catalog tag or asks the server to create one. Catalog
 * chips, search rows and the editor all update the same lists and views and set isChanged; the
 * right button then posts the joined strings, and success is broadcast through EventBus.
 */
package com.pritelor.hexun.kotlin.activity.user

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.AllTags
import com.pritelor.hexun.bean.HttpNoData
import com.pritelor.hexun.common.BaseWithRightBtnActivity
import com.pritelor.hexun.event.RefreshEditUserTag
import com.pritelor.hexun.utils.MyLog
import com.pritelor.hexun.utils.StringUtils.StringFormatUtil
import com.pritelor.hexun.utils.StringUtils.StringUtils
import com.pritelor.hexun.utils.keybord.KeyBordUtils
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.superleeq.libimpopupmenu.ImPopupMenu
import kotlinx.android.synthetic.main.activity_addtag.*
import org.greenrobot.eventbus.EventBus

class AddTagActivity : BaseWithRightBtnActivity() {
    /**
     * Names of the currently chosen tags, with tagIdList holding their ids at the same index.
     * Every add or remove below touches both lists so the pairs stay aligned. Both start empty
     * unless the "tags" and "tagIds" extras replace them.
     */
    var tagList: MutableList<String> = ArrayList()
    var tagIdList: MutableList<String> = ArrayList()
    /**
     * Catalog of every known tag name, filled from the getAllTag response and extended when the
     * server creates a tag. allTagIdList runs parallel to it, so a name's id is found as
     * allTagIdList[allTagList.indexOf(name)].
     */
    private var allTagList: MutableList<String> = ArrayList()
    private var allTagIdList: MutableList<String> = ArrayList()
    private lateinit var userInfoViewModel: UserInfoViewModel
    /**
     * Stays 0 until the user changes something, then becomes 1. The right button only submits when
     * it is 1, and every change also gives that button its highlighted background.
     */
    var isChanged = 0
    override fun setRes() {
        res = R.layout.activity_addtag
    }

    /**
     * The text editor that sits last in input_tag. Several blocks declare a local named tag_txt
     * for chip labels that shadows this field, which is why some code reaches it as this.tag_txt.
     */
    private var tag_txt: EditText? = null
    override fun initView() {
        tv_bar_title.text = "添加标签"
        tv_right_btn.text = "确定"
        // ViewModelProviders.of(this) scopes the view model to this activity. Each observer below
        // passes this as lifecycle owner, so callbacks only arrive while the screen is active.
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        // Runs when the catalog arrives: each tag is recorded in the catalog lists and gets a chip
        // in all_tag, drawn as selected when tagList already holds its name. Tapping a chip
        // toggles the tag in and out of the chosen lists.
        userInfoViewModel.allTagsCallBack.observe(this, Observer<AllTags> {
            hideDialog()
            if (it.code == 2000) {
                // With empty data, all_tag_title and all_tag keep their layout visibility, since
                // they are only made visible after the chips are added.
                if (it != null && it.data != null && it.data.size > 0) {
                    for (tags in it.data) {
                        allTagList.add(tags.tag)
                        allTagIdList.add("${tags.id}")
                        val tagView = LayoutInflater.from(this).inflate(R.layout.item_tag_inputed, null)
                        val tag_txt = tagView.findViewById<TextView>(R.id.tag_txt)
                        // Tags already in tagList when the response is handled, such as those read
                        // from the intent, start with the highlighted background and color.
                        if (tagList.contains(tags.tag)) {
                            tag_txt.setBackgroundResource(R.drawable.bg_tag_inputed)
                            tag_txt.setTextColor(Color.parseColor("#4A51F0"))
                        } else {
                            tag_txt.setBackgroundResource(R.drawable.bg_tag_inputed_def)
                            tag_txt.setTextColor(Color.parseColor("#A4A4A4"))
                        }
                        tag_txt.setText(tags.tag)
                        // The closure captures this catalog chip's own label, so either branch can
                        // restyle it directly.
                        tagView.setOnClickListener {
                            if (tagList.contains(tags.tag)) {
                                //选中状态=已输入的
                                val removeIndex = input_tag.childCount
                                for (i in 0 until removeIndex) {
                                    if (input_tag.getChildAt(i).findViewById<TextView>(R.id.tag_txt).contentDescription?.toString() == tags.tag) {
                                        input_tag.removeViewAt(i)
                                        break
                                    }
                                }
                                // Both lists are cleared by value; remove drops only the first
                                // equal element, so a duplicated entry would leave one copy
                                // behind.
                                tagIdList.remove(tags.id.toString())
                                tagList.remove(tags.tag)
                                tag_txt.setBackgroundResource(R.drawable.bg_tag_inputed_def)
                                tag_txt.setTextColor(Color.parseColor("#A4A4A4"))
                                isChanged=1
                                tv_right_btn.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                            } else {
                                tagIdList.add(tags.id.toString())
                                tagList.add(tags.tag)
                                // Builds the matching chip for input_tag, giving its label the
                                // name as contentDescription so the removal loop above can find it
                                // later.
                                val tagView1 = LayoutInflater.from(this).inflate(R.layout.item_tag_inputed, null)
                                val tag_txt1 = tagView1.findViewById<TextView>(R.id.tag_txt)

                                tag_txt1.setText(tags.tag)
                                tag_txt1.setContentDescription(tags.tag)
                                // A tap and a long press each open a one-item delete popup
                                // anchored on the chip; the choice goes to ObserverTagClickMenu or
                                // ObserverTagLongClickMenu along with the chip view.
                                tag_txt1.setOnClickListener(View.OnClickListener {
                                    //弹出修改标签弹框
                                    val menu = ImPopupMenu(this)
                                    val mutableList = mutableListOf<String>()
                                    mutableList.add("删除")
                                    menu.showWithSimpleStyle(tagView1, mutableList, ObserverTagClickMenu(this, it, tagView1))
                                })
                                tag_txt1.setOnLongClickListener(View.OnLongClickListener {
                                    //弹出修改标签弹框
                                    val menu = ImPopupMenu(this)
                                    val mutableList = mutableListOf<String>()
                                    mutableList.add("删除")
                                    menu.showWithSimpleStyle(tagView1, mutableList, ObserverTagLongClickMenu(this, it, tagView1))
                                    true
                                })
                                // Inserting at childCount - 1 keeps the editor last. With two
                                // chips plus the editor, childCount is 3, so the new chip lands at
                                // index 2 and the editor moves to index 3.
                                input_tag.addView(tagView1, input_tag.childCount - 1)
                                tag_txt.setBackgroundResource(R.drawable.bg_tag_inputed)
                                tag_txt.setTextColor(Color.parseColor("#4A51F0"))
                                isChanged=1
                                tv_right_btn.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                            }
                        }
                        all_tag.addView(tagView)
                    }
                    all_tag_title.visibility = View.VISIBLE
                    all_tag.visibility = View.VISIBLE
                }
            } else {
                // Any code other than 2000 shows the server message; hideDialog has already run in
                // both cases.
                showToastMsg(it.msg)
            }
        })
        // Handles the reply to postSingleTag: attachData is used as the tag name and data as its
        // new id. The tag is added to the chosen lists, marked in the catalog and given an input
        // chip, then the editor is cleared for the next entry.
        userInfoViewModel.allSingleTagBack.observe(this, androidx.lifecycle.Observer {
            hideDialog()
            if (it.code == 2000) {
                tagList.add(it.attachData)
                tagIdList.add(it.data.toString())
                all_tag_sea.removeAllViews()
                all_tag_seaparent.visibility = View.GONE
                // If the name is already in the catalog, only its existing all_tag chip is
                // restyled. Otherwise the name is appended to both catalog lists and a
                // pre-highlighted chip is added to all_tag.
                if (allTagList.contains(it.attachData)) {
                    MyLog.print("all_tag childCount:" + all_tag.childCount)
                    for (itemposi in 0 until all_tag.childCount) {
                        MyLog.print("all_tag itemposi:" + itemposi + "  childView:" + all_tag.getChildAt(itemposi))
                        val tv_tag = all_tag.getChildAt(itemposi).findViewById<TextView>(R.id.tag_txt)
                        if (tv_tag.text == it.attachData) {
                            tv_tag.setBackgroundResource(R.drawable.bg_tag_inputed)
                            tv_tag.setTextColor(Color.parseColor("#4A51F0"))
                            break
                        }
                    }
                } else {
                    allTagList.add(it.attachData)
                    allTagIdList.add(it.data.toString())
                    val tagView = LayoutInflater.from(this).inflate(R.layout.item_tag_inputed, null)
                    val tag_txt = tagView.findViewById<TextView>(R.id.tag_txt)
                    tag_txt.setBackgroundResource(R.drawable.bg_tag_inputed)
                    tag_txt.setTextColor(Color.parseColor("#4A51F0"))

                    tag_txt.setText(it.attachData)
                    all_tag.addView(tagView)
                }
                // Input chip for the new tag, inserted before the editor like the others, with
                // BackTagClickMenu and BackTagLongClickMenu handling its delete popup.
                val tagView = LayoutInflater.from(this).inflate(R.layout.item_tag_inputed, null)
                val tag_txt = tagView.findViewById<TextView>(R.id.tag_txt)

                tag_txt.setText(it.attachData)
                tag_txt.setContentDescription(it.attachData)
                tag_txt.setOnClickListener(View.OnClickListener {
                    //弹出修改标签弹框
                    val menu = ImPopupMenu(this)
                    val mutableList = mutableListOf<String>()
                    mutableList.add("删除")
                    menu.showWithSimpleStyle(tagView, mutableList, BackTagClickMenu(this, it, tagView))
                })
                tag_txt.setOnLongClickListener(View.OnLongClickListener {
                    //弹出修改标签弹框
                    val menu = ImPopupMenu(this)
                    val mutableList = mutableListOf<String>()
                    mutableList.add("删除")
                    menu.showWithSimpleStyle(tagView, mutableList, BackTagLongClickMenu(this, it, tagView))
                    true
                })
                input_tag.addView(tagView, input_tag.childCount - 1)
                // this.tag_txt is the editor field; the local tag_txt declared just above is the
                // new chip's label.
                this.tag_txt?.setText("")
                this.tag_txt?.requestFocus()
                KeyBordUtils.showSoftInput(this, this.tag_txt)
                isChanged=1
                tv_right_btn.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
            } else {
                showToastMsg(it.msg)
            }
        })
        // Reply to postAddTagForFri. On success the final tagList and tagIdList are posted in a
        // RefreshEditUserTag event before the screen closes.
        userInfoViewModel.addTagForFriCallBack.observe(this, androidx.lifecycle.Observer<HttpNoData> {
            if (it.code == 2000) {
                var mRefreshEditEvent = RefreshEditUserTag()
                mRefreshEditEvent.tags = tagList
                mRefreshEditEvent.tagIds = tagIdList
                EventBus.getDefault().post(mRefreshEditEvent)
                hideDialog()
                finish()
            } else {
                hideDialog()
                // Undoes the submit handler, which appends any non-blank editor text to tagList
                // before posting. lastIndexOf removes that appended copy even when the same name
                // appears earlier: tagList ["a","b","a"] with pending "a" loses index 2 and
                // becomes ["a","b"].
                val pendingTag = tag_txt?.text?.toString() ?: ""
                if (pendingTag.trim() != "" && tagList.lastIndexOf(pendingTag) >= 0) {
                    tagList.removeAt(tagList.lastIndexOf(pendingTag))
                }
                showToastMsg(it.msg)
            }
        })
        // Each extra is a comma-joined string, so "a,b" splits into ["a","b"]. An empty or missing
        // extra leaves the list empty rather than producing [""]. The two extras are parsed
        // separately, so names and ids pair up only if the caller supplies them in the same order.
        if (intent.getStringExtra("tags") != null && intent.getStringExtra("tags") != "") {
            tagList = intent.getStringExtra("tags")!!.split(",").toMutableList()
        }
        if (intent.getStringExtra("tagIds") != null && intent.getStringExtra("tagIds") != "") {
            tagIdList = intent.getStringExtra("tagIds")!!.split(",").toMutableList()
        }
        // Creates one input chip per preset tag, appended in order. The editor is added only after
        // this loop, which makes it the last child that later inserts at childCount - 1 rely on.
        for (item in tagList) {
            val tagView = LayoutInflater.from(this).inflate(R.layout.item_tag_inputed, null)
            val tag_txt = tagView.findViewById<TextView>(R.id.tag_txt)
            tag_txt.setText(item)
            tag_txt.setContentDescription(item)
            tag_txt.setOnClickListener(View.OnClickListener {
                //弹出修改标签弹框
                val menu = ImPopupMenu(this)
                val mutableList = mutableListOf<String>()
                mutableList.add("删除")
                menu.showWithSimpleStyle(tagView, mutableList, InitialTagClickMenu(this, it, tagView))
            })
            tag_txt.setOnLongClickListener(View.OnLongClickListener {
                //弹出修改标签弹框
                val menu = ImPopupMenu(this)
                val mutableList = mutableListOf<String>()
                mutableList.add("删除")
                menu.showWithSimpleStyle(tagView, mutableList, InitialTagLongClickMenu(this, it, tagView))
                true
            })
            input_tag.addView(tagView)
        }
        // Creates the editor from item_tag_inputing and keeps it in the tag_txt field. It is
        // attached to input_tag only after its text and action listeners are set.
        val tagView = LayoutInflater.from(this).inflate(R.layout.item_tag_inputing, null)
        tag_txt = tagView.findViewById<EditText>(R.id.tag_txt)
        tag_txt?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any non-blank text rebuilds the suggestion list from scratch. Every catalog name
                // that StringUtils.containNoStict accepts for the typed text gets a row, with the
                // typed part colored by StringFormatUtil using R.color.sea_highlight. Blank text
                // hides the panel and restores the transparent background.
                if (s.toString().trim().length > 0) {
                    tag_txt?.setBackgroundResource(R.drawable.bg_tag_inputing)
                    all_tag_sea.removeAllViews()
                    for (item in allTagList) {
                        if (StringUtils.containNoStict(item, s.toString())) {
                            val searchView = LayoutInflater.from(this@AddTagActivity).inflate(R.layout.item_alltag_sea, null)
                            val tv_sea = searchView.findViewById<TextView>(R.id.alltag_tvsea)
                            val res = StringFormatUtil(this@AddTagActivity, item, s.toString(), R.color.sea_highlight).fillColor()
                            tv_sea.text = res.result
                            // Tapping a suggestion toggles the tag the same way a catalog chip
                            // does. A chosen tag loses its input chip, its all_tag chip returns to
                            // the default look and both list entries are dropped. An unchosen tag
                            // gains an input chip and a highlighted all_tag chip.
                            searchView.setOnClickListener {
                                //取消或选中
                                if (tagList.contains(item)) {
                                    //选中状态=已输入的
                                    val removeIndex = input_tag.childCount
                                    for (i in 0 until removeIndex) {
                                        if (input_tag.getChildAt(i).findViewById<TextView>(R.id.tag_txt).contentDescription?.toString() == item) {
                                            input_tag.removeViewAt(i)
                                            break
                                        }
                                    }
                                    for (itemposi in 0 until all_tag.childCount) {
                                        val tv_tag = all_tag.getChildAt(itemposi).findViewById<TextView>(R.id.tag_txt)
                                        if (tv_tag.text == item) {
                                            tv_tag.setBackgroundResource(R.drawable.bg_tag_inputed_def)
                                            tv_tag.setTextColor(Color.parseColor("#A4A4A4"))
                                            break
                                        }
                                    }
                                    // The id comes through the catalog lists rather than a tag
                                    // object; every suggestion row is built from allTagList, so
                                    // indexOf finds the name.
                                    tagIdList.remove(allTagIdList.get(allTagList.indexOf(item)))
                                    tagList.remove(item)
                                    isChanged=1
                                    tv_right_btn.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                                } else {
                                    //未选中状态
                                    tagIdList.add(allTagIdList.get(allTagList.indexOf(item)))
                                    tagList.add(item)
                                    val tagView1 = LayoutInflater.from(this@AddTagActivity).inflate(R.layout.item_tag_inputed, null)
                                    val tag_txt = tagView1.findViewById<TextView>(R.id.tag_txt)

                                    tag_txt.setText(item)
                                    tag_txt.setContentDescription(item)
                                    tag_txt.setOnClickListener(View.OnClickListener {
                                        //弹出修改标签弹框
                                        val menu = ImPopupMenu(this@AddTagActivity)
                                        val mutableList = mutableListOf<String>()
                                        mutableList.add("删除")
                                        menu.showWithSimpleStyle(tagView1, mutableList, SearchTagClickMenu(this@AddTagActivity, it, tagView1))
                                    })
                                    tag_txt.setOnLongClickListener(View.OnLongClickListener {
                                        //弹出修改标签弹框
                                        val menu = ImPopupMenu(this@AddTagActivity)
                                        val mutableList = mutableListOf<String>()
                                        mutableList.add("删除")
                                        menu.showWithSimpleStyle(tagView1, mutableList, SearchTagLongClickMenu(this@AddTagActivity, it, tagView1))
                                        true
                                    })
                                    input_tag.addView(tagView1, input_tag.childCount - 1)
                                    isChanged=1
                                    tv_right_btn.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                                    for (itemposi in 0 until all_tag.childCount) {
                                        val tv_tag = all_tag.getChildAt(itemposi).findViewById<TextView>(R.id.tag_txt)
                                        if (tv_tag.text == item) {
                                            tv_tag.setBackgroundResource(R.drawable.bg_tag_inputed)
                                            tv_tag.setTextColor(Color.parseColor("#4A51F0"))
                                            break
                                        }
                                    }
                                }
                                // Clearing the editor fires onTextChanged with empty text, which
                                // hides the panel and resets the editor background.
                                all_tag_sea.removeAllViews()
                                all_tag_seaparent.visibility = View.GONE
                                tag_txt?.setText("")
                            }
                            all_tag_sea.addView(searchView)
                        }
                    }
                    all_tag_seaparent.visibility = View.VISIBLE
                    // Typing alone sets isChanged, so submit runs even if no suggestion was
                    // picked. The typed text is then sent through the pending-text branch of the
                    // submit handler.
                    isChanged=1
                    tv_right_btn.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                } else {
                    tag_txt?.setBackgroundResource(R.drawable.bg_trans)
                    all_tag_seaparent.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        // Handles the keyboard Done action and consumes it by returning true; other actions return
        // false and keep their default handling.
        tag_txt?.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            // 一般更换键盘回车键之后，搜索或回车功能可写在这里
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    // Blank input shows a toast. Text already chosen is only cleared, and text
                    // equal to a catalog name is chosen locally. Anything else goes to
                    // postSingleTag and finishes in the allSingleTagBack observer. Comparisons use
                    // the untrimmed text, so " a" does not match a catalog tag "a" and is sent to
                    // the server.
                    if (tag_txt!!.text.toString().trim().length > 0) {
                        if (tagList.contains(tag_txt!!.text.toString())) {
                            tag_txt!!.setText("")
                            tag_txt!!.requestFocus()
                            KeyBordUtils.showSoftInput(this, tag_txt)
                        } else if (allTagList.contains(tag_txt!!.text.toString())) {
                            tagList.add("${tag_txt!!.text.toString()}")
                            // The id lookup and the chip label both read the current editor text,
                            // so this must happen before the editor is cleared further down.
                            tagIdList.add(allTagIdList.get(allTagList.indexOf(tag_txt!!.text.toString())))
                            all_tag_sea.removeAllViews()
                            all_tag_seaparent.visibility = View.GONE
                            for (itemposi in 0 until all_tag.childCount) {
                                val tv_tag = all_tag.getChildAt(itemposi).findViewById<TextView>(R.id.tag_txt)
                                if (tv_tag.text == tag_txt!!.text.toString()) {
                                    tv_tag.setBackgroundResource(R.drawable.bg_tag_inputed)
                                    tv_tag.setTextColor(Color.parseColor("#4A51F0"))
                                    break
                                }
                            }
                            val tagView1 = LayoutInflater.from(this).inflate(R.layout.item_tag_inputed, null)
                            val tv_editor = tagView1.findViewById<TextView>(R.id.tag_txt)

                            tv_editor.setText(tag_txt!!.text.toString())
                            tv_editor.setContentDescription(tag_txt!!.text.toString())
                            tv_editor.setOnClickListener(View.OnClickListener {
                                //弹出修改标签弹框
                                val menu = ImPopupMenu(this)
                                val mutableList = mutableListOf<String>()
                                mutableList.add("删除")
                                menu.showWithSimpleStyle(tagView1, mutableList, EditorTagClickMenu(this, it, tagView1))
                            })
                            tv_editor.setOnLongClickListener(View.OnLongClickListener {
                                //弹出修改标签弹框
                                val menu = ImPopupMenu(this)
                                val mutableList = mutableListOf<String>()
                                mutableList.add("删除")
                                menu.showWithSimpleStyle(tagView1, mutableList, EditorTagLongClickMenu(this, it, tagView1))
                                true
                            })
                            input_tag.addView(tagView1, input_tag.childCount - 1)
                            tag_txt?.setText("")
                            tag_txt?.requestFocus()
                            KeyBordUtils.showSoftInput(this, tag_txt)
                            isChanged=1
                            tv_right_btn.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                        } else {
                            showDialog()
                            userInfoViewModel.postSingleTag(tag_txt?.text.toString(), intent.getStringExtra("targetId"))
                        }
                    } else {
                        showToastMsg("标签不能为空")
                    }
                    true
                }
                else -> false
            }
        })
        KeyBordUtils.showSoftInput(this, tag_txt)
        // Added after all preset chips so it stays the final child of input_tag.
        input_tag.addView(tagView)
        rl_right_btn.setOnClickListener {
            //提交数据
            if(isChanged==1) {
                tv_right_btn.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                showDialog()
                val tagIdListStr = StringBuilder()
                val tagListStr = StringBuilder()
                for (tagId in tagIdList) {
                    tagIdListStr.append("${tagId}")
                    tagIdListStr.append(",")
                }
                for (tagName in tagList) {
                    tagListStr.append("${tagName}")
                    tagListStr.append(",")
                }
                // Non-blank editor text is submitted too. Its name goes into tagList and the names
                // string, and an empty slot goes into the ids string so positions still line up.
                // Example: ids ["3","7"], names ["a","b"] and editor "c" give "3,7," and "a,b,c".
                // The failure branch of the reply observer removes the appended name again.
                if (tag_txt != null) {
                    if (tag_txt!!.text != null && tag_txt!!.text.toString() != null && tag_txt!!.text.toString().trim() != "") {
                        tagList.add("${tag_txt!!.text.toString()}")
                        tagIdListStr.append("")
                        tagIdListStr.append(",")
                        tagListStr.append(tag_txt!!.text.toString())
                        tagListStr.append(",")
                    }
                }
                var tagIdListStrRes = ""
                var tagListStrRes = ""
                // With nothing chosen and a blank editor both builders stay empty, so the
                // substring step is skipped and empty strings are posted.
                if (tagIdListStr.toString() != "") {
                    tagIdListStrRes = tagIdListStr.toString().substring(0, tagIdListStr.length - 1)
                }
                if (tagListStr.toString() != "") {
                    tagListStrRes = tagListStr.toString().substring(0, tagListStr.length - 1)
                }
                MyLog.print("AddTagActivity tagListStrRes11:" + tagListStrRes + "  tagIdListStrRes:" + tagIdListStrRes)
                userInfoViewModel.postAddTagForFri(intent.getStringExtra("targetId"), tagListStrRes, tagIdListStrRes)
            }else{
                tv_right_btn.setBackgroundResource(R.drawable.bg_loginbtn)
            }

        }
    }


    /**
     * Loads the catalog behind a progress dialog. The allTagsCallBack observer hides the dialog
     * and builds the all_tag chips.
     */
    override fun initData() {
        showDialog()
        userInfoViewModel.getAllTag()
    }
}
