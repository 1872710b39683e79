package com.pritelor.hexun.kotlin.activity.redpack

import android.content.Context
import android.os.Vibrator
import android.widget.AdapterView
import android.widget.EditText
import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.event.BackSendGroupRedPacket
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SendRedPacketActivity : BaseActivity() {

    private var valueList: ArrayList<Map<String, String>>? = null
    private var valueListAdd: ArrayList<Map<String, String>>? = null

    var mMediaId = "102829574"

    override fun setRes() {
        res = R.layout.activity_sendredpacket
    }



    private val onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->// 模拟小键盘的输入内容
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(50)

        if (position < 11 && position != 9) { //点击0~9按钮
            val amount = findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().trim { it <= ' ' }//去掉输入字符串的空格
            val p = amount + valueList!![position]["name"]
            findViewById<EditText>(R.id.send_redpacket_inputmoney).setText(p)

            val ea = findViewById<EditText>(R.id.send_redpacket_inputmoney).text
            findViewById<EditText>(R.id.send_redpacket_inputmoney).setSelection(ea.length)
            return@OnItemClickListener
        }
        if (position == 9) {//点击.
            var amount = findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().trim { it <= ' ' }//去掉输入字符串的空格
            if (!amount.contains(".")) {//已经存在小数点的情况下,不能输入小数点
                val p = amount + valueList!![position]["name"]
                findViewById<EditText>(R.id.send_redpacket_inputmoney).setText(p)
                val ea = findViewById<EditText>(R.id.send_redpacket_inputmoney).text
                findViewById<EditText>(R.id.send_redpacket_inputmoney).setSelection(ea.length)
            }

        }
        if (position == 11) {//点击退格键
            val amount = findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().trim { it <= ' ' }//去掉输入字符串的空格
            if (amount.length > 0) {
                var amount = amount.substring(0, amount.length - 1)
                findViewById<EditText>(R.id.send_redpacket_inputmoney).setText(amount)

                val ea = findViewById<EditText>(R.id.send_redpacket_inputmoney).text
                findViewById<EditText>(R.id.send_redpacket_inputmoney).setSelection(ea.length)
            }
            return@OnItemClickListener
        }

    }

    private val onItemClickListenerAdd = AdapterView.OnItemClickListener { _, _, position, _ ->// 模拟小键盘的输入内容
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(50)

        if (position < 11 && position != 9) { //点击0~9按钮
            val amount = findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().trim { it <= ' ' }//去掉输入字符串的空格
            val p = amount + valueListAdd!![position]["name"]
            findViewById<EditText>(R.id.send_redpacket_inputnum).setText(p)

            val ea = findViewById<EditText>(R.id.send_redpacket_inputnum).text
            findViewById<EditText>(R.id.send_redpacket_inputnum).setSelection(ea.length)
            return@OnItemClickListener
        }
        if (position == 11) {//点击退格键
            val amount = findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().trim { it <= ' ' }//去掉输入字符串的空格
            if (amount.length > 0) {
                var amount = amount.substring(0, amount.length - 1)
                findViewById<EditText>(R.id.send_redpacket_inputnum).setText(amount)

                val ea = findViewById<EditText>(R.id.send_redpacket_inputnum).text
                findViewById<EditText>(R.id.send_redpacket_inputnum).setSelection(ea.length)
            }
            return@OnItemClickListener
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackSendGroupRedPacket(backSendGroupRedPacket: BackSendGroupRedPacket) {
        setResult(10112)
        finish()
    }
}
