/*
 * Runs one knowledge-point quiz screen: it binds the activity's views, picks a random question id
 * for pointId, renders the question's stem and choice list, and counts elapsed seconds. Option
 * clicks go to a ChoiceClickListener built with this controller. SubmitClickListener reads the
 * picks from userAnswers, grades them and calls showAnswerResult, and the Again, Back and Continue
 * listeners reshape the buttons by writing the package-visible fields directly. A java.util.Timer
 * thread increments elapsedSeconds every second and TimerHandler redraws the clock; cancelTimer
 * stops it, and the next showQuestion starts a new one. Host code learns that the quiz was left
 * through BackCallback or ContinueCallback.
 */
package com.obdera.zikao365.gcpj.player;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.framework.util.AppConfig;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.adapter.ExamOptionAdapter;
import com.obdera.zikao365.gcpj.data.QuestionStore;
import com.obdera.zikao365.gcpj.entity.ChapterInfo;
import com.obdera.zikao365.gcpj.entity.CourseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class QuestionController {
    /**
     * The timer thread posts message 101 here, so the clock text is changed on this handler's
     * thread rather than the timer's.
     */
    private Handler tickHandler;
    /**
     * Non-null while a task is scheduled; showQuestion checks it so a second question in the same
     * quiz does not add a second ticking task.
     */
    private TickTask tickTask;
    RelativeLayout examLayout;
    LinearLayout helpDialog;
    ImageView helpShowButton;
    ImageView helpButton;
    private ListView optionList;
    TextView useTimeView;

    ImageView submitButton;
    ImageView continueButton;
    ImageView backButton;
    ImageView againButton;
    private TextView titleView;
    private TextView resolveView;
    private TextView partNameView;
    private TextView topicView;
    private Timer timer;

    String imagePath;
    /**
     * Key into userAnswers and the id that the submit and retry listeners act on.
     */
    int currentQuestionId;
    ExamOptionAdapter optionAdapter;
    /** 选项 */
    ArrayList<ChapterInfo> options;
    /** 用户选择 */
    HashMap<Integer, ArrayList<Integer>> userAnswers;
    /**
     * Loaded for currentQuestionId; its type, option count, answer and analysis drive what is
     * shown and graded.
     */
    CourseInfo question;
    String pointId;
    private String pointName;
    /** 消耗时间 */
    volatile int elapsedSeconds = 0;
    /** 是否回答 */
    boolean answered;
    /**
     * Set to 1 after a correct submit and 0 after a wrong one, then saved with the attempt.
     */
    int resultCode;
    Activity activity;

    private Html.ImageGetter imageGetter;
    private AdapterView.OnItemClickListener itemClickListener = new ChoiceClickListener(this);

    /**
     * Builds the screen at once, so the activity's layout must already contain every id that
     * bindViews looks up.
     */
    public QuestionController(Activity activity, String pointId, String pointName) {
        this.activity = activity;
        this.pointId = pointId;
        this.pointName = pointName;
        bindViews();
        bindListeners();
        createHandler();
        loadRandomQuestion();
    }

    /**
     * Repeats the constructor's steps for another point; a timer that is still running is kept,
     * because showQuestion schedules only when tickTask is null.
     */
    public void initialize(Activity activity, String pointId, String pointName) {
        this.activity = activity;
        this.pointId = pointId;
        this.pointName = pointName;
        bindViews();
        bindListeners();
        createHandler();
        loadRandomQuestion();
    }

    /**
     * The casts assume these exact view types in the layout; the quiz panel is made visible last.
     */
    private void bindViews() {
        examLayout = (RelativeLayout) this.activity.findViewById(R.id.Exam);
        helpDialog = (LinearLayout) this.activity.findViewById(R.id.help_dialog);
        helpShowButton = (ImageView) this.activity.findViewById(R.id.btn_help_show);
        helpButton = (ImageView) this.activity.findViewById(R.id.btn_help);
        optionList = (ListView) this.activity.findViewById(R.id.exam_opions_list);
        useTimeView = (TextView) this.activity.findViewById(R.id.viewUseTime);
        submitButton = (ImageView) this.activity.findViewById(R.id.Button_Submit);
        continueButton = (ImageView) this.activity.findViewById(R.id.Button_continue);
        againButton = (ImageView) this.activity.findViewById(R.id.Button_again);
        backButton = (ImageView) this.activity.findViewById(R.id.Button_back);
        titleView = (TextView) this.activity.findViewById(R.id.titlebarTextView);
        resolveView = (TextView) this.activity.findViewById(R.id.questionResolveTextView);
        partNameView = (TextView) this.activity.findViewById(R.id.paperPartNameTextView);
        topicView = (TextView) this.activity.findViewById(R.id.questionTopicTextView);
        examLayout.setVisibility(View.VISIBLE);
    }

    /**
     * helpShowClickListener is a field initializer, and those run before any constructor body, so
     * it is already non-null here although it is declared further down.
     */
    private void bindListeners() {
        optionList.setOnItemClickListener(itemClickListener);
        helpShowButton.setOnClickListener(helpShowClickListener);
        submitButton.setOnClickListener(new SubmitClickListener(this));
        continueButton.setOnClickListener(new ContinueClickListener(this));
        againButton.setOnClickListener(new AgainClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
    }


    private void createHandler() {
        tickHandler = new TimerHandler(this);
    }

    /**
     * Picks uniformly among the point's question ids; setting the title after showQuestion
     * replaces the quiz title it wrote with the plain point name.
     */
    private void loadRandomQuestion() {
        options = new ArrayList<>();
        currentQuestionId = QuestionStore.PaperDao.getQuestionIds(pointId).get(
                (int) (Math.random() * QuestionStore.PaperDao.getQuestionIds(pointId).size()));
        showQuestion(currentQuestionId);
        titleView.setText(pointName);
    }

    /**
     * Gives mm:ss under one hour and hh:mm:ss below 100 hours; 100 hours or more shows 99:59:59,
     * and zero or negative shows 00:00. Example 3725: tem = 62 minutes, so hours = 1, min = 62 -
     * 60 = 2, sec = 3725 - 3600 - 120 = 5, giving 01:02:05.
     */
    public static String formatDuration(int sVal) {
        String result = "00:00";
        int tem = 0;
        if (sVal > 0) {
            tem = sVal / 60;
            int sec, min, hours;
            if (tem < 60) { // 0分～60分
                sec = sVal % 60;// 秒
                min = sVal / 60; // 分
                result = padZero(min) + ":" + padZero(sec);
            } else {
                hours = tem / 60;
                if (hours > 99) { // 时间大于99小时
                    result = "99:59:59";
                } else {
                    // 小时:分钟：秒
                    min = sVal / 60 - hours * 60;
                    sec = sVal - hours * 60 * 60 - min * 60;
                    result = padZero(hours) + ":" + padZero(min) + ":"
                            + padZero(sec);
                }
            }
        }
        return result;
    }

    /**
     * 0到9之间的数字前补零
     */
    public static String padZero(int i) {
        // 5 becomes "05"; 12 and negative values are returned unpadded.
        if (i >= 0 && i < 10) {
            return "0" + Integer.toString(i);
        } else {
            return i + "";
        }
    }

    /**
     * 显示问题
     *
     * @param questionId 问题编号
     */
    public void showQuestion(int questionId) {
        // 启动计时器
        if (tickTask == null) {// 精确到一秒一秒的增加
            // The timer is created each time a quiz opens and ticks every second off the main
            // thread; later questions of the same quiz only reset the counter.
            tickTask = new TickTask();
            if (timer == null) {
                timer = new Timer();
            }
            // The first tick comes after 1 s and then one per second; schedule uses a fixed delay,
            // so ticks can drift if the timer thread is held up.
            timer.schedule(tickTask, 1000, 1000);
        }
        // Resetting under the lock TickTask uses stops the reset from interleaving with a tick's
        // read-modify-write.
        synchronized (this) {
            elapsedSeconds = 0;
        }
        answered = false;
        resolveView.setVisibility(View.GONE);
        // A new map for each question drops the previous question's picks.
        userAnswers = new HashMap<Integer, ArrayList<Integer>>();
        // The id must resolve to a stored question, because its fields are read right away.
        question = QuestionStore.PaperDao.getQuestion(questionId);

        titleView.setText("“" + question.getName() + "”知识点测验" );

        // Type "1" is single choice, "2" multiple choice and "3" true/false; any other type leaves
        // the previous label showing.
        if (question.getType().equals("1")) {
            partNameView.setText("单选题");
            partNameView.invalidate();
        } else if (question.getType().equals("2")) {
            partNameView.setText("多选题");
            partNameView.invalidate();
        } else if (question.getType().equals("3")) {
            partNameView.setText("判断题");
            partNameView.invalidate();
        }
        // 获取图片的存放地址
        imagePath = Environment.getExternalStorageDirectory().getPath() + File.separator
                + AppConfig.getInstance().getProperties().getProperty("imagepath");
        // imagePath is set before this getter is created, and the getter receives this controller;
        // showAnswerResult reuses the same getter.
        imageGetter = new HtmlImageGetter(this);
        // 使课题内容的标签有效
        topicView.setText(Html.fromHtml(question.getContent(), imageGetter, null));
        // 设置选项
        ChapterInfo option = new ChapterInfo();

        //单选题和多选题
        String[] mList = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
                "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};// 字符A-Z对应数字65-90
        String[] judge = {"正确", "错误"};
        // An option count over 26 runs past the letter array, and a non-number
        // throws.
        int count = Integer.valueOf(question.getOptionCount());
        // Type 3 always gets exactly two options, 正确 at index 0 and 错误 at index 1, whatever the
        // stored count; other types get one letter per option, so a count of 4 gives A to D.
        if (!"3".equals(question.getType())) {//单选题和多选题
            for (int i = 0; i < count; i++) {
                option = new ChapterInfo();
                // The index equals the list position, which is the Integer value that userAnswers
                // lists are compared against.
                option.setIndex(i);
                option.setName(mList[i]);
                option.setLabel("");
                option.setState(0);
                options.add(option);
            }
        } else {
            for (int i = 0; i < 2; i++) {
                //判断题
                option = new ChapterInfo();
                option.setIndex(i);
                option.setName(judge[i]);
                option.setLabel("");
                option.setState(0);
                options.add(option);
            }
        }

        // userAnswers was just replaced with an empty map, so every option ends here in state 0;
        // state 3 would mark a picked option.
        for (int i = 0; i < options.size(); i++) {
            option = options.get(i);
            if (userAnswers.get(questionId) != null) {
                if (userAnswers.get(questionId).contains(Integer.valueOf(i))) {
                    option.setState(3);//选择了这项
                } else {
                    option.setState(0);
                }
            } else {
                option.setState(0);
            }
        }
        // 绑定 选项
        bindOptionAdapter();
    }

    /** 绑定 选项 */
    private void bindOptionAdapter() {
        // A new adapter is built per question; showAnswerResult later changes these same option
        // objects and refreshes this adapter.
        optionAdapter = new ExamOptionAdapter(activity, options);
        optionList.setAdapter(optionAdapter);
    }

    /** 显示回答结果 */
    final void showAnswerResult() {
        // Option state 1 marks a correct answer, 2 a wrong pick, 0 untouched; true/false names map
        // to Y and N to match getAnswer.
        answered = true;
        StringBuffer sb = new StringBuffer(
                activity.getString(R.string.exam_question_answer));
        // Example: answer "AC" with picks A and B gives A = 1, B = 2, C = 1, D = 0, and appends
        // the picked names "AB" in option order.
        for (int i = 0; i < options.size(); i++) {
            // 显示标准答案
            String key = options.get(i).getName();
            if (options.get(i).getName().equals("正确")) {
                key = "Y";
            } else if (options.get(i).getName().equals("错误")) {
                key = "N";
            }
            // contains tests for a substring, so each letter of a multi-letter answer is matched
            // on its own.
            if (question.getAnswer().contains(key)) {
                options.get(i).setState(1);//正确答案
            } else {
                if (userAnswers.get(currentQuestionId) != null && userAnswers.get(currentQuestionId).contains(Integer.valueOf(i))) {
                    options.get(i).setState(2);//错误答案
                } else {
                    options.get(i).setState(0);
                }

            }
            //答题解析
            if (userAnswers.get(currentQuestionId) != null && userAnswers.get(currentQuestionId).contains(Integer.valueOf(i))) {
                sb.append(options.get(i).getName());//所选答案
            }
        }
        optionAdapter.notifyDataSetChanged();

        sb.append("<br />");
        String answr = question.getAnswer();
        // A stored Y or N is shown as the true/false word; any other answer is shown exactly as
        // stored.
        if (question.getAnswer().equals("N")) {
            answr = "错误";
        } else if (question.getAnswer().equals("Y")) {
            answr = "正确";
        }
        sb.append(activity.getString(R.string.exam_question_right) + answr + "<br />");
        // 答案解析
        if (question.getAnalysis() != null) {
            sb.append(activity.getString(R.string.exam_question_analysis) + question.getAnalysis());
        }
        resolveView.setText(Html.fromHtml(sb.toString(), imageGetter, null));
        resolveView.setVisibility(View.VISIBLE);
    }

    /** Stops the timer when the quiz closes; showQuestion starts a new one. */
    void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
        // Both are nulled because a cancelled Timer and an already scheduled TimerTask cannot be
        // scheduled again; the next showQuestion creates new ones.
        timer = null;
        tickTask = null;
    }

    private View.OnClickListener helpShowClickListener = new HelpToggleListener(this);

    /**
     * Runs on the Timer's background thread, so it only increments the counter and posts 101;
     * TimerHandler updates the view.
     */
    private class TickTask extends TimerTask {
        @Override
        public void run() {
            synchronized (QuestionController.this) {
                elapsedSeconds += 1;
            }
            tickHandler.sendEmptyMessage(101);
        }
    }

    /**
     * Null until setBackListener is called; BackClickListener checks for null before calling it.
     */
    BackCallback backListener;

    public interface BackCallback {
        void onBackClicked();
    }

    public void setBackListener(BackCallback listener) {
        this.backListener = listener;
    }

    /**
     * Null until setContinueListener is called; ContinueClickListener checks for null before
     * calling it.
     */
    ContinueCallback continueListener;

    public interface ContinueCallback {
        void onContinueClicked();
    }

    public void setContinueListener(ContinueCallback listener) {
        this.continueListener = listener;
    }
}
