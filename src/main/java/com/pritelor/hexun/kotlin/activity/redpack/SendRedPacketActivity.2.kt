package com.pritelor.hexun.kotlin.activity.redpack

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.StringUtils.StringConvertUtil
import com.kproduce.roundcorners.RoundTextView
import java.math.BigDecimal

/**
 * Screen for sending a red packet. [inputNumTextWatch] updates the form colours, tips and the
 * money preview as the packet count is typed.
 */
class SendRedPacketActivity : BaseActivity(){
    // red packet type, 1: the entered amount is the total, 0: the entered amount is per packet
    private var redPacketType = 1

    private var inputNumTextWatch: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            if (charSequence.toString() == ".") {
                findViewById<EditText>(R.id.send_redpacket_inputnum).setText(
                    charSequence.toString().replace(".", "")
                )
            } else if (charSequence.toString() == "") {
                (findViewById<View>(R.id.send_redpacket_btn) as RoundTextView).alpha = 0.2f
                (findViewById<View>(R.id.send_redpacket_moneytitle) as TextView).setTextColor(
                    Color.parseColor("#ff2c2f36")
                )
                (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText).setTextColor(
                    Color.parseColor("#333333")
                )
                (findViewById<View>(R.id.send_redpacket_inputend) as TextView).setTextColor(
                    Color.parseColor("#ff2c2f36")
                )
                (findViewById<View>(R.id.send_redpacket_numtitle) as TextView).setTextColor(
                    Color.parseColor("#ff2c2f36")
                )
                (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).setTextColor(
                    Color.parseColor("#333333")
                )
                (findViewById<View>(R.id.send_redpacket_inputnumend) as TextView).setTextColor(
                    Color.parseColor("#ff2c2f36")
                )
                (findViewById<View>(R.id.send_redpacket_overtipparent) as LinearLayout)
                    .visibility = View.GONE
            } else if (CommonUtils.isNumeric(charSequence.toString())) {
                if (charSequence.toString().toInt() > 100) {
                    (findViewById<View>(R.id.send_redpacket_btn) as RoundTextView).alpha = 0.2f
                    (findViewById<View>(R.id.send_redpacket_moneytitle) as TextView).setTextColor(
                        Color.parseColor("#ff2c2f36")
                    )
                    (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText).setTextColor(
                        Color.parseColor("#ff2c2f36")
                    )
                    (findViewById<View>(R.id.send_redpacket_inputend) as TextView).setTextColor(
                        Color.parseColor("#ff2c2f36")
                    )

                    (findViewById<View>(R.id.send_redpacket_numtitle) as TextView).setTextColor(
                        Color.parseColor("#FE474C")
                    )
                    (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).setTextColor(
                        Color.parseColor("#FE474C")
                    )
                    (findViewById<View>(R.id.send_redpacket_inputnumend) as TextView).setTextColor(
                        Color.parseColor("#FE474C")
                    )
                    (findViewById<View>(R.id.send_redpacket_overtip) as TextView).text =
                        "一次最多可发100个红包"
                    (findViewById<View>(R.id.send_redpacket_overtipparent) as LinearLayout)
                        .visibility = View.VISIBLE
                } else if (charSequence.toString().toInt() == 0) {
                    (findViewById<View>(R.id.send_redpacket_btn) as RoundTextView).alpha = 0.2f
                    (findViewById<View>(R.id.send_redpacket_numtitle) as TextView).setTextColor(
                        Color.parseColor("#FE474C")
                    )
                    (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).setTextColor(
                        Color.parseColor("#FE474C")
                    )
                    (findViewById<View>(R.id.send_redpacket_inputnumend) as TextView).setTextColor(
                        Color.parseColor("#FE474C")
                    )
                    (findViewById<View>(R.id.send_redpacket_overtip) as TextView).text =
                        "请选择红包个数"
                    (findViewById<View>(R.id.send_redpacket_overtipparent) as LinearLayout)
                        .visibility = View.VISIBLE
                } else {
                    if ((findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                            .text.toString() == ""
                    ) {
                        (findViewById<View>(R.id.send_redpacket_btn) as RoundTextView).alpha =
                            0.2f
                        (findViewById<View>(R.id.send_redpacket_numtitle) as TextView)
                            .setTextColor(
                                Color.parseColor("#ff2c2f36")
                            )
                        (findViewById<View>(R.id.send_redpacket_inputnum) as EditText)
                            .setTextColor(
                                Color.parseColor("#333333")
                            )
                        (findViewById<View>(R.id.send_redpacket_inputnumend) as TextView)
                            .setTextColor(
                                Color.parseColor("#ff2c2f36")
                            )
                        (findViewById<View>(R.id.send_redpacket_overtipparent) as LinearLayout)
                            .visibility = View.GONE
                    } else if ((findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                            .text.toString() != "" && (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                            .text.toString() != "0" && (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                            .text.toString() != "0." && (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                            .text.toString() != "0.0" && (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                            .text.toString() != "0.00" && (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                            .text.toString() != "."
                    ) {
                        if (!CommonUtils.isNumeric(
                                (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                                    .text.toString()
                            ) && !CommonUtils.isNumeric(
                                (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                                    .text.toString().replace(".", "")
                            )
                        ) {
                            if ((findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                                    .text.toString().contains("0.")
                            ) {
                                (findViewById<View>(R.id.send_redpacket_btn) as RoundTextView).alpha =
                                    0.2f
                                (findViewById<View>(R.id.send_redpacket_numtitle) as TextView)
                                    .setTextColor(
                                        Color.parseColor("#ff2c2f36")
                                    )
                                (findViewById<View>(R.id.send_redpacket_inputnum) as EditText)
                                    .setTextColor(
                                        Color.parseColor("#333333")
                                    )
                                (findViewById<View>(R.id.send_redpacket_inputnumend) as TextView)
                                    .setTextColor(
                                        Color.parseColor("#ff2c2f36")
                                    )

                                (findViewById<View>(R.id.send_redpacket_btn) as RoundTextView).alpha =
                                    1.0f
                                (findViewById<View>(R.id.send_redpacket_overtipparent) as LinearLayout)
                                    .visibility = View.GONE
                                (findViewById<View>(R.id.send_redpacket_moneytitle) as TextView)
                                    .setTextColor(
                                        Color.parseColor("#ff2c2f36")
                                    )
                                (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                                    .setTextColor(
                                        Color.parseColor("#333333")
                                    )
                                (findViewById<View>(R.id.send_redpacket_inputend) as TextView)
                                    .setTextColor(
                                        Color.parseColor("#ff2c2f36")
                                    )
                            } else {
                                (findViewById<View>(R.id.send_redpacket_btn) as RoundTextView).alpha =
                                    0.2f
                                (findViewById<View>(R.id.send_redpacket_numtitle) as TextView)
                                    .setTextColor(
                                        Color.parseColor("#ff2c2f36")
                                    )
                                (findViewById<View>(R.id.send_redpacket_inputnum) as EditText)
                                    .setTextColor(
                                        Color.parseColor("#333333")
                                    )
                                (findViewById<View>(R.id.send_redpacket_inputnumend) as TextView)
                                    .setTextColor(
                                        Color.parseColor("#ff2c2f36")
                                    )
                                (findViewById<View>(R.id.send_redpacket_overtipparent) as LinearLayout)
                                    .visibility = View.GONE
                            }
                        } else {
                            if (StringConvertUtil.convertToFloat(
                                    (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                                        .text.toString(), 0f
                                ) > 0
                            ) {
                                if (redPacketType == 1) {
                                    if (StringConvertUtil.convertToFloat(
                                            (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                                                .text.toString(), 0f
                                        ) / (1f * (findViewById<View>(R.id.send_redpacket_inputnum) as EditText)
                                            .text.toString().toInt()) < 0.01f
                                    ) {
                                        (findViewById<View>(R.id.send_redpacket_btn) as RoundTextView).alpha =
                                            0.2f
                                        (findViewById<View>(R.id.send_redpacket_moneytitle) as TextView)
                                            .setTextColor(
                                                Color.parseColor("#FE474C")
                                            )
                                        (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                                            .setTextColor(
                                                Color.parseColor("#FE474C")
                                            )
                                        (findViewById<View>(R.id.send_redpacket_inputend) as TextView)
                                            .setTextColor(
                                                Color.parseColor("#FE474C")
                                            )
                                        (findViewById<View>(R.id.send_redpacket_overtip) as TextView)
                                            .setText("单个红包不可低于0.01分")
                                        (findViewById<View>(R.id.send_redpacket_overtipparent) as LinearLayout)
                                            .visibility = View.VISIBLE
                                    } else {
                                        (findViewById<View>(R.id.send_redpacket_numtitle) as TextView)
                                            .setTextColor(
                                                Color.parseColor("#ff2c2f36")
                                            )
                                        (findViewById<View>(R.id.send_redpacket_inputnum) as EditText)
                                            .setTextColor(
                                                Color.parseColor("#333333")
                                            )
                                        (findViewById<View>(R.id.send_redpacket_inputnumend) as TextView)
                                            .setTextColor(
                                                Color.parseColor("#ff2c2f36")
                                            )

                                        (findViewById<View>(R.id.send_redpacket_btn) as RoundTextView).alpha =
                                            1.0f
                                        (findViewById<View>(R.id.send_redpacket_overtipparent) as LinearLayout)
                                            .visibility = View.GONE
                                        (findViewById<View>(R.id.send_redpacket_moneytitle) as TextView)
                                            .setTextColor(
                                                Color.parseColor("#ff2c2f36")
                                            )
                                        (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                                            .setTextColor(
                                                Color.parseColor("#333333")
                                            )
                                        (findViewById<View>(R.id.send_redpacket_inputend) as TextView)
                                            .setTextColor(
                                                Color.parseColor("#ff2c2f36")
                                            )
                                    }
                                } else {
                                    (findViewById<View>(R.id.send_redpacket_btn) as RoundTextView).alpha =
                                        0.2f
                                    (findViewById<View>(R.id.send_redpacket_numtitle) as TextView)
                                        .setTextColor(
                                            Color.parseColor("#ff2c2f36")
                                        )
                                    (findViewById<View>(R.id.send_redpacket_inputnum) as EditText)
                                        .setTextColor(
                                            Color.parseColor("#333333")
                                        )
                                    (findViewById<View>(R.id.send_redpacket_inputnumend) as TextView)
                                        .setTextColor(
                                            Color.parseColor("#ff2c2f36")
                                        )
                                    (findViewById<View>(R.id.send_redpacket_btn) as RoundTextView).alpha =
                                        1.0f
                                    (findViewById<View>(R.id.send_redpacket_overtipparent) as LinearLayout)
                                        .visibility = View.GONE
                                    (findViewById<View>(R.id.send_redpacket_moneytitle) as TextView)
                                        .setTextColor(
                                            Color.parseColor("#ff2c2f36")
                                        )
                                    (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                                        .setTextColor(
                                            Color.parseColor("#333333")
                                        )
                                    (findViewById<View>(R.id.send_redpacket_inputend) as TextView)
                                        .setTextColor(
                                            Color.parseColor("#ff2c2f36")
                                        )
                                }
                            } else {
                                (findViewById<View>(R.id.send_redpacket_btn) as RoundTextView).alpha =
                                    0.2f
                                (findViewById<View>(R.id.send_redpacket_numtitle) as TextView)
                                    .setTextColor(
                                        Color.parseColor("#ff2c2f36")
                                    )
                                (findViewById<View>(R.id.send_redpacket_inputnum) as EditText)
                                    .setTextColor(
                                        Color.parseColor("#333333")
                                    )
                                (findViewById<View>(R.id.send_redpacket_inputnumend) as TextView)
                                    .setTextColor(
                                        Color.parseColor("#ff2c2f36")
                                    )
                                (findViewById<View>(R.id.send_redpacket_overtipparent) as LinearLayout)
                                    .visibility = View.GONE
                            }
                        }
                    } else {
                        (findViewById<View>(R.id.send_redpacket_btn) as RoundTextView).alpha =
                            0.2f
                        (findViewById<View>(R.id.send_redpacket_numtitle) as TextView)
                            .setTextColor(
                                Color.parseColor("#ff2c2f36")
                            )
                        (findViewById<View>(R.id.send_redpacket_inputnum) as EditText)
                            .setTextColor(
                                Color.parseColor("#333333")
                            )
                        (findViewById<View>(R.id.send_redpacket_inputnumend) as TextView)
                            .setTextColor(
                                Color.parseColor("#ff2c2f36")
                            )
                        (findViewById<View>(R.id.send_redpacket_overtipparent) as LinearLayout)
                            .visibility = View.GONE
                    }
                }
            } else {
                (findViewById<View>(R.id.send_redpacket_btn) as RoundTextView).alpha = 0.2f
                (findViewById<View>(R.id.send_redpacket_numtitle) as TextView).setTextColor(
                    Color.parseColor("#FE474C")
                )
                (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).setTextColor(
                    Color.parseColor("#FE474C")
                )
                (findViewById<View>(R.id.send_redpacket_inputnumend) as TextView).setTextColor(
                    Color.parseColor("#FE474C")
                )
                (findViewById<View>(R.id.send_redpacket_overtip) as TextView).text = "请选择红包个数"
                (findViewById<View>(R.id.send_redpacket_overtipparent) as LinearLayout)
                    .visibility = View.VISIBLE
            }
        }

        override fun afterTextChanged(editable: Editable) {
            if ((findViewById<View>(R.id.send_redpacket_inputnum) as EditText).text.toString()
                    == "00"
            ) {
                (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).setText("0")
                return
            }
            if ((findViewById<View>(R.id.send_redpacket_inputnum) as EditText).text.toString()
                    == "01" ||
                (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).text.toString()
                == "02" ||
                (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).text.toString()
                == "03" ||
                (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).text.toString()
                == "04" ||
                (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).text.toString()
                == "05" ||
                (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).text.toString()
                == "06" ||
                (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).text.toString()
                == "07" ||
                (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).text.toString()
                == "08" ||
                (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).text.toString()
                == "09"
            ) {
                (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).setText(
                    (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).text.toString()
                        .replace("0", "")
                )
                (findViewById<View>(R.id.send_redpacket_numtitle) as TextView).setTextColor(
                    Color.parseColor("#ff2c2f36")
                )
                (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).setTextColor(
                    Color.parseColor("#333333")
                )
                (findViewById<View>(R.id.send_redpacket_inputnumend) as TextView).setTextColor(
                    Color.parseColor("#ff2c2f36")
                )
            }
            if ((findViewById<View>(R.id.send_redpacket_inputnum) as EditText).text.toString() != ""
                && (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).text.toString()
                != "0" && !(findViewById<View>(R.id.send_redpacket_inputnum) as EditText).text.toString()
                    .contains(".")
            ) {
                if (redPacketType == 0) {
                    if ((findViewById<View>(R.id.send_redpacket_inputmoney) as EditText).text.toString() != "") {
                        if (StringConvertUtil.convertToFloat(
                                (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText).text.toString(),
                                0f
                            ) > 0
                        ) {
                            // total shown is the amount per packet times the packet count
                            val total =
                                (BigDecimal((findViewById<View>(R.id.send_redpacket_inputmoney) as EditText).text.toString())).multiply(
                                    BigDecimal(
                                        (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).text.toString()
                                    )
                                )
                            val totalValue = total.toDouble()
                            val totalText = totalValue.toString() + ""
                            if (totalText.contains(".")) {
                                if (totalText.indexOf(".") == totalText.length - 2) {
                                    (findViewById<View>(R.id.send_redpacket_moneynum) as TextView).text =
                                        "$totalValue" + "0"
                                } else if (totalText.indexOf(".") != -1
                                    && totalText.indexOf(".") < totalText.length - 3
                                ) {
                                    (findViewById<View>(R.id.send_redpacket_moneynum) as TextView).text =
                                        totalText.substring(0, totalText.indexOf(".") + 3)
                                } else {
                                    (findViewById<View>(R.id.send_redpacket_moneynum) as TextView).text =
                                        totalText
                                }
                            } else {
                                (findViewById<View>(R.id.send_redpacket_moneynum) as TextView).text =
                                    "$totalValue" + ".00"
                            }
                        } else {
                            (findViewById<View>(R.id.send_redpacket_moneynum) as TextView).text =
                                "0.00"
                        }
                    } else {
                        (findViewById<View>(R.id.send_redpacket_moneynum) as TextView).text =
                            "0.00"
                    }
                } else {
                    if ((findViewById<View>(R.id.send_redpacket_inputmoney) as EditText).text.toString() != "") {
                        if (StringConvertUtil.convertToFloat(
                                (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText).text.toString(),
                                0f
                            ) > 0
                        ) {
                            if ((findViewById<View>(R.id.send_redpacket_inputmoney) as EditText).text.toString()
                                    .contains(".")
                            ) {
                                if ((findViewById<View>(R.id.send_redpacket_inputmoney) as EditText).text.toString()
                                        .indexOf(".") ==
                                    (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText).text
                                        .toString().length - 2
                                ) {
                                    (findViewById<View>(R.id.send_redpacket_moneynum) as TextView).text =
                                        (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                                            .text.toString() + "0"
                                } else {
                                    (findViewById<View>(R.id.send_redpacket_moneynum) as TextView).text =
                                        (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                                            .text.toString()
                                }
                            } else {
                                (findViewById<View>(R.id.send_redpacket_moneynum) as TextView).text =
                                    (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                                        .text.toString() + ".00"
                            }
                        } else {
                            (findViewById<View>(R.id.send_redpacket_moneynum) as TextView).text =
                                "0.00"
                        }
                    } else {
                        (findViewById<View>(R.id.send_redpacket_moneynum) as TextView).text =
                            "0.00"
                    }
                }
            } else {
                if (redPacketType == 1) {
                    if ((findViewById<View>(R.id.send_redpacket_inputmoney) as EditText).text.toString() != "") {
                        if (StringConvertUtil.convertToFloat(
                                (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText).text.toString(),
                                0f
                            ) > 0
                        ) {
                            if ((findViewById<View>(R.id.send_redpacket_inputmoney) as EditText).text.toString()
                                    .contains(".")
                            ) {
                                if ((findViewById<View>(R.id.send_redpacket_inputmoney) as EditText).text.toString()
                                        .indexOf(".") ==
                                    (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText).text
                                        .toString().length - 2
                                ) {
                                    (findViewById<View>(R.id.send_redpacket_moneynum) as TextView).text =
                                        (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                                            .text.toString() + "0"
                                } else {
                                    (findViewById<View>(R.id.send_redpacket_moneynum) as TextView).text =
                                        (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                                            .text.toString()
                                }
                            } else {
                                (findViewById<View>(R.id.send_redpacket_moneynum) as TextView).text =
                                    (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                                        .text.toString() + ".00"
                            }
                        } else {
                            (findViewById<View>(R.id.send_redpacket_moneynum) as TextView).text =
                                "0.00"
                        }
                    } else {
                        (findViewById<View>(R.id.send_redpacket_moneynum) as TextView).text =
                            "0.00"
                    }
                } else {
                    (findViewById<View>(R.id.send_redpacket_moneynum) as TextView).text = "0.00"
                }
            }
        }
    }
}
