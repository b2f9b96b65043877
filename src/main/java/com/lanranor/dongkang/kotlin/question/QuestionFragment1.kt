/*
 * Shows one questionnaire question and writes the user's answers back into the QuestionBean taken
 * from the fragment arguments. initView reads the bean and qType, styles the title and grid, then
 * hands the bean to initMyData, which branches on the bean's type. Types "1" and "2" list the
 * answers in the grid, and a click handler toggles each answer's isAnswer flag and recomputes the
 * question-level isAnswer. Every other type hides the grid and mirrors the EditText into titleInfo
 * and isAnswer. Callers read the result through the public questionBean property and the question
 * position through getTNo, both filled only after initView has run.
 */
package com.lanranor.dongkang.kotlin.question

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import com.lanranor.dongkang.App
import com.lanranor.dongkang.R
import com.lanranor.dongkang.fragment.BaseFragment
import com.lanranor.dongkang.info.QuestionInfos
import com.lanranor.dongkang.utils.DensityUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.OtherUtils
import com.lanranor.dongkang.view.MyGridView

class QuestionFragment1 : BaseFragment() {

    /**
     * Set from the "question" argument in initView; it stays null if that argument is missing, and
     * then nothing is bound and tNo keeps "0".
     */
    var questionBean: QuestionInfos.QuestionBean? = null
    /**
     * Read from the "qType" argument, default 0; 1 gives the white, two-column, slide-in layout,
     * and any value other than 0 drops the question number from the title.
     */
    private var qType: Int = 0

    override fun initLayout(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_question, container, false)
    }

    override fun initView() {
        // arguments!! throws if the fragment was created without an arguments Bundle.
        questionBean = arguments!!.getParcelable("question")
        qType = arguments!!.getInt("qType", 0)
        // Only the value 1 picks the two-column look; any other value, not just 0, falls to the
        // single-column branch.
        if (qType == 1) {
            requireView().findViewById<TextView>(R.id.tv_wenti).setTextColor(OtherUtils.getColor(R.color.white))
            requireView().findViewById<MyGridView>(R.id.list_view).setNumColumns(2)
        } else {
            requireView().findViewById<TextView>(R.id.tv_wenti).setTextColor(OtherUtils.getColor(R.color.char_color13))
            requireView().findViewById<MyGridView>(R.id.list_view).setNumColumns(1)
        }

        if (questionBean != null) {
            initMyData(questionBean!!)
        }
    }

    /**
     * Holds the bound bean's postion as text; it stays "0" if no bean was bound.
     */
    private var tNo = "0"// 题号

    fun getTNo(): String {
        return tNo
    }

    private fun initMyData(questionBean: QuestionInfos.QuestionBean) {
        tNo = questionBean.postion.toString()
        var mAdapter: QuestionAdapter
        // Only "1" and "2" reach the choice grid; every other type, null included, falls to the
        // text-entry branch.
        if ("1" == questionBean.type || "2" == questionBean.type) {// 1单选，2多选
            LogUtil.e(TAG, "选择题")
            // Both branches set the same title, so only qType matters: with qType 0, qNo "3" and
            // title "Age" give "3.Age", otherwise just "Age".
            if ("1" == questionBean.type) {
                if (qType == 0) {
                    requireView().findViewById<TextView>(R.id.tv_wenti).text = questionBean.qNo + "." + questionBean.title
                } else {
                    requireView().findViewById<TextView>(R.id.tv_wenti).text = questionBean.title
                }
            } else {
                if (qType == 0) {
                    requireView().findViewById<TextView>(R.id.tv_wenti).text = questionBean.qNo + "." + questionBean.title
                } else {
                    requireView().findViewById<TextView>(R.id.tv_wenti).text = questionBean.title
                }
            }

            // isJunwu is only ever set to true here and never cleared, so a bean that already has
            // it set keeps it.
            for (i in questionBean.answers.indices) {// 遍历选项中是否存在“以上均无”标志位
                if (questionBean.answers[i].exclusion == 1) {
                    questionBean.isJunwu = true
                }
            }

            // The adapter is built with the bean's answers and qType; the click handler below
            // mutates those answers and then refreshes it.
            mAdapter = QuestionAdapter(questionBean.answers, qType)

            // Choice questions take no typed text, so the text box is hidden.
            requireView().findViewById<EditText>(R.id.et_con).visibility = View.GONE
            requireView().findViewById<MyGridView>(R.id.list_view).adapter = mAdapter
            // The slide-in animation runs only in the qType 1 layout.
            if (qType == 1) {
                myAnimate(requireView().findViewById(R.id.list_view))
            }
            requireView().findViewById<MyGridView>(R.id.list_view).onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    /*
                         *单选题
                         * 1 点击一次选中
                         * 2 再次点击取消选中
                         * 多选题
                         * 1 点击，未选中 --选中
                         * 2 点击，选中 --变未选中
                         * 特殊：多选题中，含有“以上均无”这一选项
                         * 1 点击“以上均无”，未选中--选中，将其他选项全部取消选中
                         * 2 点击“以上均无”，选中--取消
                         * 3 点击其他选项，未选中--选中，将“以上均无”选项取消
                         * 4 点击其他选项，选中--取消
                         *
                         * */
                    if ("1" == questionBean.type) {// 单选题
                        // Single choice: clicking the selected answer clears it and marks the
                        // question unanswered.
                        if (questionBean.answers[position].isAnswer == 1) {// 已选中
                            questionBean.answers[position].isAnswer = 0
                            questionBean.isAnswer = 0
                        } else {
                            // All answers are cleared first, so at most one answer stays selected
                            // after the click.
                            for (m in questionBean.answers.indices) {// 把其他选项都改为未选
                                questionBean.answers[m].isAnswer = 0
                            }
                            if (questionBean.answers[position].isAnswer == 0) {
                                questionBean.answers[position].isAnswer = 1
                                questionBean.isAnswer = 1
                            } else {
                                questionBean.answers[position].isAnswer = 0
                                questionBean.isAnswer = 0
                            }
                        }
                    } else if ("2" == questionBean.type) {// 多选题
                        // isJunwu is a question-level flag, so every click on such a question
                        // takes this path. Example with options A, B and exclusive N: with A and B
                        // selected, clicking N clears all and selects N; clicking A then selects A
                        // and clears N.
                        if (questionBean.isJunwu) {// 含有以上均无
                            LogUtil.e(TAG, "点击是以上均无")
                            if (questionBean.answers[position].isAnswer == 0) {// 选中
                                questionBean.answers[position].isAnswer = 1
                                if (questionBean.answers[position].exclusion == 1) {// 是均无
                                    LogUtil.e(TAG, "选中，是均无，把所有其他选项改为未选")
                                    for (m in questionBean.answers.indices) {// 把其他选项都改为未选
                                        questionBean.answers[m].isAnswer = 0
                                    }
                                    // Reselects the clicked exclusive option, which the loop above
                                    // just cleared.
                                    questionBean.answers[position].isAnswer = 1
                                } else {// 不是均无
                                    LogUtil.e(TAG, "选中,不是均无，把均无改为未选")
                                    for (m in questionBean.answers.indices) {// 把均无改为未选
                                        if (questionBean.answers[m].exclusion == 1) {
                                            questionBean.answers[m].isAnswer = 0
                                        }
                                    }
                                }
                            } else {// 未选
                                // Deselecting touches only the clicked option, whether or not it
                                // is the exclusive one.
                                questionBean.answers[position].isAnswer = 0
                                if (questionBean.answers[position].exclusion == 1) {// 不选中，是均无
                                    LogUtil.e(TAG, "不选中，是均无")
                                } else {
                                    LogUtil.e(TAG, "不选中,不是均无")
                                }
                            }
                        } else {// 不含有以上均无选项
                            LogUtil.e(TAG, "点击不是均无题")
                            if (questionBean.answers[position].isAnswer == 0) {// 选中
                                questionBean.answers[position].isAnswer = 1
                            } else {// 未选
                                questionBean.answers[position].isAnswer = 0
                            }
                        }
                        /*有选中的，则算回答，否则都没有选中的，则不算回答*/
                        questionBean.isAnswer = 0
                        // The question counts as answered when at least one option is selected;
                        // e.g. unselecting the last selected option sets isAnswer back to 0.
                        for (m in questionBean.answers.indices) {
                            if (questionBean.answers[m].isAnswer == 1) {
                                questionBean.isAnswer = 1
                                break
                            }
                        }
                    } else {// 其他题型：切换选中状态
                        if (questionBean.answers[position].isAnswer == 0) {
                            questionBean.answers[position].isAnswer = 1
                        } else {
                            questionBean.answers[position].isAnswer = 0
                        }
                        questionBean.isAnswer = 0
                        for (m in questionBean.answers.indices) {
                            if (questionBean.answers[m].isAnswer == 1) {
                                questionBean.isAnswer = 1
                                break
                            }
                        }
                    }
                    // Redraws the grid so the changed isAnswer flags show up.
                    mAdapter.notifyDataSetChanged()
                }
            }

        } else {
            // Text-entry branch: the answer lives in titleInfo instead of in the answers list.
            LogUtil.e(TAG, "填空题和描述题")
            // Both branches set the same title; answerRule does not change it, only qType does.
            if (questionBean.answerRule == "1") {
                if (qType == 0) {
                    requireView().findViewById<TextView>(R.id.tv_wenti).text = questionBean.qNo + "." + questionBean.title
                } else {
                    requireView().findViewById<TextView>(R.id.tv_wenti).text = questionBean.title
                }
            } else {
                if (qType == 0) {
                    requireView().findViewById<TextView>(R.id.tv_wenti).text = questionBean.qNo + "." + questionBean.title
                } else {
                    requireView().findViewById<TextView>(R.id.tv_wenti).text = questionBean.title
                }

            }
            // Restores earlier text only when the bean is marked answered and titleInfo is
            // non-empty.
            if (questionBean.isAnswer == 1) {
                if (!questionBean.titleInfo.isNullOrEmpty()) {// 有内容，显示内容
                    // This runs before the watcher is attached, so restoring the text does not
                    // trigger onTextChanged.
                    requireView().findViewById<EditText>(R.id.et_con).setText(questionBean.titleInfo)
                }
            }
            requireView().findViewById<MyGridView>(R.id.list_view).visibility = View.GONE
            // The grid still gets an adapter even though it is hidden in this branch.
            mAdapter = QuestionAdapter(questionBean.answers, qType)
            requireView().findViewById<MyGridView>(R.id.list_view).adapter = mAdapter
            requireView().findViewById<EditText>(R.id.et_con).visibility = View.VISIBLE
            requireView().findViewById<EditText>(R.id.et_con).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                    // Blank or whitespace-only input counts as unanswered and empties titleInfo;
                    // other input is stored as typed, without trimming.
                    if (charSequence.isNullOrBlank()) {
                        questionBean.isAnswer = 0
                        questionBean.titleInfo = ""
                    } else {
                        questionBean.isAnswer = 1
                        questionBean.titleInfo = charSequence.toString()
                    }

                }

                override fun afterTextChanged(editable: Editable?) {

                }
            })

        }

    }

    override fun initData() {

    }

    /**
     * Slides the view in from the right: translationX runs from the screen width down to 0 over
     * 1000 ms, so on a 1080 px wide screen the view starts 1080 px off to the right.
     */
    private fun myAnimate(v: View) {
        val screenW = DensityUtil.getScreenWidth(App.getContext())
        LogUtil.e(TAG, "正常宽=$screenW")
        /*水平平移*/
        val animator = ObjectAnimator.ofFloat(v, "translationX", screenW.toFloat(), 0f)
        // 设置动画时长
        animator.duration = 1000
        // 设置插值器
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
        // 设置监听器
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                LogUtil.e(TAG, "动画开始")
            }

            override fun onAnimationEnd(animator: Animator) {
                LogUtil.e(TAG, "动画结束")
            }

            override fun onAnimationCancel(animator: Animator) {
                LogUtil.e(TAG, "动画取消")
            }

            override fun onAnimationRepeat(animator: Animator) {
                LogUtil.e(TAG, "动画重复")
            }
        })
    }

    override fun initListener() {

    }

}
