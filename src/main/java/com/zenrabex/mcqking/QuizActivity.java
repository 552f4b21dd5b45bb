/*
 * Runs a multiple-choice question screen in one of four modes picked by the "key" intent extra.
 * The modes are reviewing past answers to a live exam ("result"), studying a subject or a chapter
 * ("practice", "practice_chapter"), or, for any other value, sitting a timed live exam. Each mode
 * posts a request through Volley, fills one of the shared question lists from the reply, and
 * notifies whichever QuizAdapter the quizAdapter field holds at that moment. Practice can switch
 * to a timed random test through a dialog. Scoring walks a list counting equal, null and differing
 * answers and subtracts a penalty per wrong answer. A live exam ends by confirmed submit, back
 * press or countdown, then uploads a summary and every answer.
 */
package com.zenrabex.mcqking;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in fields shared by the onCreate branches, the dialogs and the Volley callbacks.
 * The callbacks run after onCreate has returned, so they read whatever value a field holds when
 * the reply arrives, not when the request was made.
 */
public class QuizActivity extends AppCompatActivity {
    /**
     * Selects the mode in onCreate: "result", "practice", "practice_chapter", or anything else,
     * null included, for a live exam. jsonObjectRequest reads it again so the result review keeps
     * its buttons hidden.
     */
    String key;
    RecyclerView recyclerView;
    QuizAdapter quizAdapter;
    /**
     * Holds the questions of both practice modes. Every practice fetch clears it before posting,
     * and each practice adapter is built over this same list object, so refilling it and calling
     * notifyDataSetChanged is how new questions reach the screen.
     */
    List<QuestionClass> practiceQuestionList = new ArrayList<>();
    /**
     * Holds the questions of a live exam or of the result review; only jsonObjectRequest fills it,
     * clearing it first. Live scoring, the uploaded answer array and the "0 of N" counter all read
     * it.
     */
    List<QuestionClass> questionList = new ArrayList<>();
    /**
     * Holds past answers from fetchUserAnswers, handed to the review adapter beside questionList.
     * Each entry carries only a question id, the user's answer and the correct answer, with no
     * question text.
     */
    List<QuestionClass> userAnswerList = new ArrayList<>();
    ImageButton submitBtn, goTopButton, startExam;
    TextView timer, checkedOptions, tvStatus;
    /**
     * Hold the tallies of the latest scoring pass. Every pass resets them to zero before counting,
     * and storeResult sends them, so scoring has to run before that request is queued.
     */
    int correctAnswers, wrongAnswers, skippedAnswers;
    /**
     * Equals correct minus wrong times negative_mark. For example, 10 correct and 4 wrong at 0.5
     * give 10 - 2.0 = 8.0; skipped questions cost nothing.
     */
    double obtainedMark;
    /**
     * Holds the live exam length in minutes from the "duration" extra, 0 when absent. It is
     * converted to milliseconds before the countdown starts.
     */
    long time;
    LinearLayout filter;
    ImageView timeIcon, rightIcon;
    /**
     * exam_id holds the "exam_number" extra and result_exam_number the "exam_id" extra; the first
     * keys a live exam's questions and uploads, the second the result review. gmail comes from the
     * intent and goes into the uploads, while new_gmail comes from the "login" preferences and
     * keys past answers and question reports. total_mark is the loaded question count as text.
     */
    String userName, total_mark, exam_id, date, gmail, result_exam_number, new_gmail;
    LottieAnimationView lottieAnimationView;
    /**
     * Holds the running countdown, or null before any start and after stopCountDown.
     */
    CountDownTimer countDownTimer;
    /**
     * Only the live branch of onCreate sets this to true. It makes back press ask for
     * confirmation, and it makes the countdown end by scoring questionList instead of opening the
     * practice result dialog.
     */
    boolean isExamStarted = false;
    /**
     * Reused by showDialog and the countdown end to build the per-question upload. The fetch
     * methods declare locals with these same names, which shadow the fields inside them.
     */
    JSONObject jsonObject;
    JSONArray jsonArray;
    /**
     * Filled by initDate. month is the 0-based Calendar value and serves directly as an index into
     * monthName.
     */
    int year, month, day;
    double negative_mark;
    /**
     * Built once in onCreate as "Month day, year" and sent as the date of each question report.
     */
    String currentDate;
    /**
     * Index 0 is January, matching Calendar.MONTH, so a month value of 2 selects "March".
     */
    String[] monthName = {"January", "February", "March", "April", "May",
            "June", "July", "August", "September", "October",
            "November", "December"};

    /**
     * Binds the views and then, if online, reads the intent extras and runs the set-up of exactly
     * one mode. Each mode's questions arrive later through a Volley reply, so the listeners and
     * adapters are in place before any data exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_quiz);
        recyclerView = findViewById(R.id.recyclerView);
        submitBtn = findViewById(R.id.submitBtn);
        timer = findViewById(R.id.timer);
        filter = findViewById(R.id.filter);
        checkedOptions = findViewById(R.id.checkedOptions);
        goTopButton = findViewById(R.id.goTopButton);
        timeIcon = findViewById(R.id.timeIcon);
        rightIcon = findViewById(R.id.rightIcon);
        startExam = findViewById(R.id.startExam);
        lottieAnimationView = findViewById(R.id.animationView);
        tvStatus = findViewById(R.id.tvStatus);
        // Started first so the animation covers the empty list until a fetch reply hides it; with
        // no connection it is hidden again at once.
        showAnimation();

        // With no connection no extras are read and no adapter or listener is set. After the toast
        // the screen stays empty.
        if (HomeFragment.isConnected(this)) {
            initDate();
            // For example, month 2 and day 7 give "March 7, " followed by the year.
            currentDate = monthName[month] + " " + day + ", " + year;
            Intent intent = getIntent();
            key = intent.getStringExtra("key");
            result_exam_number = intent.getStringExtra("exam_id");
            time = intent.getLongExtra("duration", 0);
            exam_id = intent.getStringExtra("exam_number");
            date = intent.getStringExtra("date");
            gmail = intent.getStringExtra("gmail");
            // A penalty of 0.5 per wrong answer applies when the caller passes none; passing 0
            // scores without any penalty.
            negative_mark = intent.getDoubleExtra("negative_mark", 0.5);
            SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
            // Falls back to an empty string when the preference is missing. This value, not gmail,
            // is used to look up past answers and to tag reports.
            new_gmail = preferences.getString("phone", "");
            // Review mode hides every exam control and shows past answers beside the questions. No
            // timer starts and isExamStarted stays false, so back press leaves normally.
            if (key != null && key.equals("result")) {
                filter.setVisibility(View.GONE);
                goTopButton.setVisibility(View.GONE);
                submitBtn.setVisibility(View.GONE);
                timer.setVisibility(View.GONE);
                timeIcon.setVisibility(View.GONE);
                rightIcon.setVisibility(View.GONE);
                checkedOptions.setVisibility(View.GONE);

                // The fetch is asynchronous, so quizAdapter is assigned below before its reply can
                // arrive. The reply then loads the questions through jsonObjectRequest and
                // notifies that adapter.
                fetchUserAnswers(result_exam_number, new_gmail);
                startExam.setVisibility(View.GONE);

                // Built over two lists that are still empty. The adapter sees entries as the
                // callbacks add them to these same list objects.
                quizAdapter = new QuizAdapter(QuizActivity.this, questionList, userAnswerList);

                // Reports sent from the review carry the status "live", through the same menu a
                // live exam uses.
                quizAdapter.setOnOptionClickListener(liveQuestionMenu());


                recyclerView.setAdapter(quizAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(QuizActivity.this));

            } else if (key != null && key.equals("practice")) {
                Intent practiceIntent = getIntent();
                String subject = practiceIntent.getStringExtra("subject");
                String category = practiceIntent.getStringExtra("category");

                // Called before the adapter exists. That is fine because the reply runs later and
                // notifies whichever adapter quizAdapter holds by then.
                fetchSubjectQuestion(subject, category);
                // The "SUBJECT" argument selects the listing form of the adapter; the timed test
                // below uses the two-argument constructor instead.
                quizAdapter = new QuizAdapter(this, practiceQuestionList, "SUBJECT");
                recyclerView.setAdapter(quizAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                // Each question's menu offers "review", which opens a report dialog and sends the
                // report with status "practice". Any other item returns false, marking the click
                // as not consumed.
                quizAdapter.setOnOptionClickListener(new QuizAdapter.OnOptionClickListener() {
                    @Override
                    public void onMenuClick(int pos, View v, String questionId) {

                        PopupMenu popupMenu = new PopupMenu(QuizActivity.this, v);
                        popupMenu.getMenuInflater().inflate(R.menu.question_menu, popupMenu.getMenu());

                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                if (item.getItemId() == R.id.review) {

                                    DiaogClass diaogClass = new DiaogClass();
                                    diaogClass.show(getSupportFragmentManager(), "QUESTION_ERROR");
                                    diaogClass.setOnQuestionReportClick(new DiaogClass.OnQuestionReportClick() {
                                        @Override
                                        public void onSendResponse(String problem, String explanation) {

                                            storeErrorQuestions(questionId, problem, explanation, new_gmail, currentDate, "practice");


                                        }
                                    });


                                    return true;
                                } else {


                                    return false;
                                }
                            }
                        });

                        popupMenu.show();
                    }
                });
                filter.setVisibility(View.GONE);
                // INVISIBLE keeps the button's layout space while hiding it; the fetch reply makes
                // it visible once questions exist.
                submitBtn.setVisibility(View.INVISIBLE);
                timer.setVisibility(View.GONE);
                timeIcon.setVisibility(View.GONE);
                rightIcon.setVisibility(View.GONE);
                checkedOptions.setVisibility(View.GONE);

                // Opens a dialog that returns a question count and a length in minutes. The chosen
                // values fetch a fresh random set instead of reusing the listed questions.
                startExam.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        DiaogClass diaogClass = new DiaogClass();
                        diaogClass.show(getSupportFragmentManager(), "CUSTOM_EXAM");
                        diaogClass.setOnExanStartclickListener(new DiaogClass.OnExanStartclickListener() {
                            @Override
                            public void onClick(int question, long time) {

                                showAnimation();
                                // For example, 15 minutes become 900,000 ms.
                                long countDownDuration = TimeUnit.MINUTES.toMillis(time);


                                // Clears practiceQuestionList at once and refills it on reply,
                                // where the countdown also starts, so loading time does not count.
                                // An empty reply starts no countdown.
                                fetchSubjectRandomQuestion(subject, category, String.valueOf(question), countDownDuration);


                                // Wires the filter button. Its callbacks read quizAdapter only
                                // when tapped, so they act on the adapter assigned on the next
                                // line.
                                filteredQuestions();

                                // A new adapter over the same list object. The menu listener of
                                // the listing adapter does not carry over, so it is set again
                                // below.
                                quizAdapter = new QuizAdapter(QuizActivity.this, practiceQuestionList);
                                quizAdapter.setOnOptionClickListener(new QuizAdapter.OnOptionClickListener() {
                                    @Override
                                    public void onMenuClick(int pos, View v, String id) {

                                        PopupMenu popupMenu = new PopupMenu(QuizActivity.this, v);
                                        popupMenu.getMenuInflater().inflate(R.menu.question_menu, popupMenu.getMenu());

                                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                            @Override
                                            public boolean onMenuItemClick(MenuItem item) {
                                                if (item.getItemId() == R.id.review) {

                                                    DiaogClass diaogClass = new DiaogClass();
                                                    diaogClass.show(getSupportFragmentManager(), "QUESTION_ERROR");
                                                    diaogClass.setOnQuestionReportClick(new DiaogClass.OnQuestionReportClick() {
                                                        @Override
                                                        public void onSendResponse(String problem, String explanation) {

                                                            storeErrorQuestions(id, problem, explanation, new_gmail, currentDate, "practice");


                                                        }
                                                    });


                                                    return true;
                                                } else {


                                                    return false;
                                                }
                                            }
                                        });

                                        popupMenu.show();
                                    }
                                });
                                recyclerView.setAdapter(quizAdapter);
                                recyclerView.setLayoutManager(new LinearLayoutManager(QuizActivity.this));
                                // Visibility for the timed test: filter, submit, timer and clock
                                // icon shown, and the start button hidden so no second test can be
                                // started from here.
                                filter.setVisibility(View.VISIBLE);
                                submitBtn.setVisibility(View.VISIBLE);
                                timer.setVisibility(View.VISIBLE);
                                timeIcon.setVisibility(View.VISIBLE);
                                rightIcon.setVisibility(View.GONE);
                                checkedOptions.setVisibility(View.GONE);
                                startExam.setVisibility(View.GONE);

                            }
                        });


                    }
                });

                // Jumps the list back to its first question.
                goTopButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recyclerView.scrollToPosition(0);
                    }
                });
                // Submit scores the practice list immediately. isExamStarted stays false in this
                // mode, so back press leaves without confirmation.
                submitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        showPracticeExamDialog();

                    }
                });

            } else if (key != null && key.equals("practice_chapter")) {

                Intent practiceIntent = getIntent();
                String subject = practiceIntent.getStringExtra("subject");
                String category = practiceIntent.getStringExtra("category");
                String chapter = practiceIntent.getStringExtra("chapter");


                fetchChapterQuestion(subject, chapter, category);
                quizAdapter = new QuizAdapter(this, practiceQuestionList, "CHAPTER");
                recyclerView.setAdapter(quizAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                quizAdapter.setOnOptionClickListener(new QuizAdapter.OnOptionClickListener() {
                    @Override
                    public void onMenuClick(int pos, View v, String questionId) {

                        PopupMenu popupMenu = new PopupMenu(QuizActivity.this, v);
                        popupMenu.getMenuInflater().inflate(R.menu.question_menu, popupMenu.getMenu());

                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                if (item.getItemId() == R.id.review) {

                                    DiaogClass diaogClass = new DiaogClass();
                                    diaogClass.show(getSupportFragmentManager(), "QUESTION_ERROR");
                                    diaogClass.setOnQuestionReportClick(new DiaogClass.OnQuestionReportClick() {
                                        @Override
                                        public void onSendResponse(String problem, String explanation) {

                                            storeErrorQuestions(questionId, problem, explanation, new_gmail, currentDate, "practice");


                                        }
                                    });


                                    return true;
                                } else {


                                    return false;
                                }
                            }
                        });

                        popupMenu.show();
                    }
                });

                // Same timed-test start as the subject branch. Here the adapter is attached before
                // its menu listener is set, and the right icon is shown in place of the clock
                // icon.
                startExam.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DiaogClass diaogClass = new DiaogClass();
                        diaogClass.show(getSupportFragmentManager(), "CUSTOM_EXAM");
                        diaogClass.setOnExanStartclickListener(new DiaogClass.OnExanStartclickListener() {
                            @Override
                            public void onClick(int question, long time) {

                                showAnimation();
                                // For example, 30 minutes become 1,800,000 ms, and the countdown
                                // starts only once the random questions arrive.
                                long countDownDuration = TimeUnit.MINUTES.toMillis(time);

                                fetchChapterRandomQuestion(subject, chapter, category, String.valueOf(question), countDownDuration);
                                quizAdapter = new QuizAdapter(QuizActivity.this, practiceQuestionList);
                                filteredQuestions();
                                recyclerView.setAdapter(quizAdapter);
                                recyclerView.setLayoutManager(new LinearLayoutManager(QuizActivity.this));

                                quizAdapter.setOnOptionClickListener(new QuizAdapter.OnOptionClickListener() {
                                    @Override
                                    public void onMenuClick(int pos, View v, String id) {

                                        PopupMenu popupMenu = new PopupMenu(QuizActivity.this, v);
                                        popupMenu.getMenuInflater().inflate(R.menu.question_menu, popupMenu.getMenu());

                                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                            @Override
                                            public boolean onMenuItemClick(MenuItem item) {
                                                if (item.getItemId() == R.id.review) {

                                                    DiaogClass diaogClass = new DiaogClass();
                                                    diaogClass.show(getSupportFragmentManager(), "QUESTION_ERROR");
                                                    diaogClass.setOnQuestionReportClick(new DiaogClass.OnQuestionReportClick() {
                                                        @Override
                                                        public void onSendResponse(String problem, String explanation) {

                                                            storeErrorQuestions(id, problem, explanation, new_gmail, currentDate, "practice");


                                                        }
                                                    });


                                                    return true;
                                                } else {


                                                    return false;
                                                }
                                            }
                                        });

                                        popupMenu.show();
                                    }
                                });
                                filter.setVisibility(View.VISIBLE);
                                submitBtn.setVisibility(View.VISIBLE);
                                timer.setVisibility(View.VISIBLE);
                                timeIcon.setVisibility(View.GONE);
                                rightIcon.setVisibility(View.VISIBLE);
                                checkedOptions.setVisibility(View.GONE);
                                startExam.setVisibility(View.GONE);


                            }
                        });
                    }
                });
                // The state before any question has loaded; fetchChapterQuestion's reply reveals
                // go-top, start and submit.
                filter.setVisibility(View.GONE);
                submitBtn.setVisibility(View.INVISIBLE);
                timer.setVisibility(View.GONE);
                timeIcon.setVisibility(View.GONE);
                rightIcon.setVisibility(View.GONE);
                checkedOptions.setVisibility(View.GONE);


                goTopButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recyclerView.scrollToPosition(0);
                    }
                });
                submitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showPracticeExamDialog();

                    }
                });
            } else {
                // Marks a live exam. Back press now asks before leaving, and the countdown end
                // scores and uploads instead of opening the practice dialog.
                isExamStarted = true;
                SharedPreferences sharedPreferences = getSharedPreferences("user_profile_info", MODE_PRIVATE);
                // Sent as user_name with the stored result; "Unknown" is used if no profile name
                // was saved.
                userName = sharedPreferences.getString("profile_user_name", "Unknown");
                quizAdapter = new QuizAdapter(QuizActivity.this, questionList);
                quizAdapter.setOnOptionClickListener(liveQuestionMenu());
                // Called after quizAdapter is assigned; the filter callbacks read the field when
                // tapped.
                filteredQuestions();


                checkedOptions.setVisibility(View.GONE);
                rightIcon.setVisibility(View.GONE);

                recyclerView.setAdapter(quizAdapter);
                startExam.setVisibility(View.GONE);
                recyclerView.setLayoutManager(new LinearLayoutManager(QuizActivity.this));
                startExam.setVisibility(View.GONE);
                // Loads the exam's questions. Its reply fills questionList, sets the counter and
                // total_mark, and shows submit and go-top.
                jsonObjectRequest(exam_id);

                goTopButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recyclerView.scrollToPosition(0);
                    }
                });
                submitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens the confirmation; scoring and uploads happen only on its positive
                        // choice.
                        showDialog();

                    }
                });
                // The countdown starts right away, before questions load, so loading time counts
                // against the exam. With no "duration" extra, time is 0 and the timer finishes at
                // once, ending the exam.
                long countDownDuration = TimeUnit.MINUTES.toMillis(time);


                startCoutDown(countDownDuration);


            }


        } else {
            // Stops the spinner started above, since no fetch will run to hide it.
            hideAnimation();
            HomeFragment.noInternetToast(this);
        }


    }

    /**
     * Opens the practice result dialog. Its first callback receives three text views to fill with
     * tallies from practiceQuestionList; its second swaps in a review adapter; cancelling closes
     * the activity. Both submit and the countdown end lead here.
     */
    private void showPracticeExamDialog() {
        DiaogClass diaogClass = new DiaogClass();
        diaogClass.show(getSupportFragmentManager(), "PRACTICE_EXAM_RESULT");
        diaogClass.setOnResultTextListener(new DiaogClass.OnResultTextListener() {
            @Override
            public void onClick(TextView tvCorrect, TextView tvWrong, TextView tvSkipped) {

                // Sets the adapter's filter back to "all" before counting; the loop below reads
                // practiceQuestionList directly, not the adapter.
                quizAdapter.filterQuestions("all");
                correctAnswers = 0;
                wrongAnswers = 0;
                skippedAnswers = 0;

                for (QuestionClass question : practiceQuestionList) {
                    String correctAnswer = question.getAnswer();
                    String userAnswer = question.getUserAnswer();
                    // A question counts as correct when the stored answer equals the chosen one,
                    // skipped when the choice is null, and wrong otherwise. For example, answer
                    // "B" with choice "B" is correct, with null skipped, with "C" wrong.
                    if (correctAnswer.equals(userAnswer)) {
                        correctAnswers++;
                    } else {
                        if (userAnswer == null) {
                            skippedAnswers++;
                        } else {
                            wrongAnswers++;
                        }
                    }
                }
                obtainedMark = correctAnswers - (wrongAnswers * negative_mark);
                tvCorrect.setText(String.valueOf(correctAnswers));
                tvWrong.setText(String.valueOf(wrongAnswers));
                tvSkipped.setText(String.valueOf(skippedAnswers));
                // Stops the timer so its onFinish can't open this dialog again while it is
                // showing; with no timer running this does nothing.
                stopCountDown();
            }

            @Override
            public void onResultButtonClick() {
                // The constructor with the list first gives the review form after scoring. It
                // replaces the test adapter, so the menu listener has to be set again below.
                quizAdapter = new QuizAdapter(practiceQuestionList, QuizActivity.this);

                recyclerView.setAdapter(quizAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(QuizActivity.this));
                submitBtn.setVisibility(View.GONE);
                goTopButton.setVisibility(View.GONE);
                quizAdapter.setOnOptionClickListener(new QuizAdapter.OnOptionClickListener() {
                    @Override
                    public void onMenuClick(int pos, View v, String id) {

                        PopupMenu popupMenu = new PopupMenu(QuizActivity.this, v);
                        popupMenu.getMenuInflater().inflate(R.menu.question_menu, popupMenu.getMenu());

                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                if (item.getItemId() == R.id.review) {

                                    DiaogClass diaogClass = new DiaogClass();
                                    diaogClass.show(getSupportFragmentManager(), "QUESTION_ERROR");
                                    diaogClass.setOnQuestionReportClick(new DiaogClass.OnQuestionReportClick() {
                                        @Override
                                        public void onSendResponse(String problem, String explanation) {

                                            storeErrorQuestions(id, problem, explanation, new_gmail, currentDate, "practice");


                                        }
                                    });


                                    return true;
                                } else {


                                    return false;
                                }
                            }
                        });

                        popupMenu.show();
                    }
                });
                // Closes the result dialog and leaves the reviewed list on screen, with filter and
                // submit showing and go-top hidden. Submit reopens this dialog and recounts.
                diaogClass.dismiss();
                timer.setVisibility(View.GONE);
                timeIcon.setVisibility(View.GONE);
                rightIcon.setVisibility(View.GONE);
                checkedOptions.setVisibility(View.GONE);
                filter.setVisibility(View.VISIBLE);
                submitBtn.setVisibility(View.VISIBLE);

            }

            @Override
            public void onCancle() {
                // Cancelling the result dialog closes the whole screen.
                finish();

            }
        });

    }

    /**
     * Reads today's date from a Calendar in the default zone into the year, month and day fields;
     * onCreate turns them into currentDate.
     */
    public void initDate() {
        Calendar c = Calendar.getInstance();

        // on below line we are getting
        // our day, month and year.
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so this value indexes monthName directly.
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);


    }

    /**
     * Asks before ending a live exam. The positive choice scores questionList, closes the screen
     * and queues the summary and then the per-question answers; the negative choice only
     * dismisses.
     */
    private void showDialog() {
        DiaogClass diaogClass = new DiaogClass();
        diaogClass.show(getSupportFragmentManager(), "EXIT QUIZ");
        diaogClass.setOnclickListener(new DiaogClass.OnclickListener() {
            @Override
            public void onPositiveClick() {

                // Stopped first so the countdown's onFinish can't run the same scoring and uploads
                // a second time.
                stopCountDown();
                quizAdapter.filterQuestions("all");
                correctAnswers = 0;
                wrongAnswers = 0;
                skippedAnswers = 0;

                // Same tally rule as practice: equal strings count correct, a null choice skipped,
                // anything else wrong.
                for (QuestionClass question : questionList) {
                    String correctAnswer = question.getAnswer();
                    String userAnswer = question.getUserAnswer();
                    if (correctAnswer.equals(userAnswer)) {
                        correctAnswers++;
                    } else {
                        if (userAnswer == null) {
                            skippedAnswers++;
                        } else {
                            wrongAnswers++;
                        }
                    }
                }
                // For example, 12 correct and 3 wrong at the default 0.5 give 12 - 1.5 = 10.5.
                obtainedMark = correctAnswers - (wrongAnswers * negative_mark);
                // finish() only asks the activity to close. This callback keeps running, so both
                // uploads below are still queued.
                finish();
                // Reads the tallies and obtainedMark set just above, so it must stay after the
                // scoring loop.
                storeResult();

                jsonArray = new JSONArray();
                // Builds one object per question, in questionList order. In org.json, putting a
                // null value removes the key, so a skipped question's object has no "user_answer".
                for (QuestionClass question : questionList) {
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("question_id", question.getQuestion_id());
                        jsonObject.put("exam_id", exam_id);
                        jsonObject.put("user_answer", question.getUserAnswer());
                        jsonObject.put("answer", question.getAnswer());
                        jsonObject.put("gmail", gmail);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    jsonArray.put(jsonObject);

                }
                Log.d("JSON Data", jsonArray.toString());

                sendUserAnswerToDatabase(jsonArray);
            }


            @Override
            public void onNegativeClick() {
                // Dismissing leaves the exam and the countdown untouched.
                diaogClass.dismiss();
            }
        });
    }

    /**
     * Runs a countdown of the given milliseconds. It rewrites the timer text once a second and, at
     * zero, either opens the practice result dialog or ends the live exam the same way a confirmed
     * submit does.
     */
    private void startCoutDown(long countDownDuration) {
        countDownTimer = new CountDownTimer(countDownDuration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Total hours are not wrapped, while minutes and seconds wrap at 60. For example,
                // 5,025,000 ms is 5,025 s, which shows as 01:23:45.
                long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60;
                long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;

                String timeLeftFormatted = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
                timer.setText(timeLeftFormatted);
            }

            @Override
            public void onFinish() {

                // Practice tests never set isExamStarted, so running out of time there opens the
                // same result dialog as submit.
                if (!isExamStarted) {
                    showPracticeExamDialog();
                    return;
                }
                // From here on this repeats the confirmed submit in showDialog: filter reset,
                // tally, close, summary upload, then per-question upload.
                quizAdapter.filterQuestions("all");
                correctAnswers = 0;
                wrongAnswers = 0;
                skippedAnswers = 0;

                for (QuestionClass question : questionList) {
                    String correctAnswer = question.getAnswer();
                    String userAnswer = question.getUserAnswer();
                    if (correctAnswer.equals(userAnswer)) {
                        correctAnswers++;
                    } else {
                        if (userAnswer == null) {
                            skippedAnswers++;
                        } else {
                            wrongAnswers++;
                        }
                    }
                }
                obtainedMark = correctAnswers - (wrongAnswers * negative_mark);
                finish();
                storeResult();


                jsonArray = new JSONArray();
                for (QuestionClass question : questionList) {
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("question_id", question.getQuestion_id());
                        jsonObject.put("exam_id", exam_id);
                        jsonObject.put("user_answer", question.getUserAnswer());
                        jsonObject.put("answer", question.getAnswer());
                        jsonObject.put("gmail", gmail);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    jsonArray.put(jsonObject);

                }
                Log.d("JSON Data", jsonArray.toString());

                sendUserAnswerToDatabase(jsonArray);
                finish();


            }
        }.start();

    }

    /**
     * Cancels the timer and drops the reference. A second call, or one before any start, finds
     * null and does nothing.
     */
    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    /**
     * Fetches a live exam's questions by posting a one-element array that holds the exam id, then
     * rebuilds questionList from the reply. Used both for the live exam and, after past answers
     * arrive, for the result review.
     */
    void jsonObjectRequest(String examID) {
        // Cleared before posting so a repeat call doesn't append to old questions; the adapter is
        // notified only in the reply.
        questionList.clear();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("exam_id", examID);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        jsonArray.put(jsonObject);

        String url = "https://quiz-server.example/QuizApp/live_data/fetch_live_questions.php";

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, jsonArray,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        try {
                            // An empty reply runs neither branch, so the list stays empty and the
                            // loading animation keeps playing.
                            if (response.length() != 0) {

                                for (int i = 0; i < response.length(); i++) {

                                    JSONObject jsonObject = response.getJSONObject(i);

                                    // This endpoint names the id "id", while the practice
                                    // endpoints use "question_id".
                                    String question_id = jsonObject.getString("id");
                                    String questions = jsonObject.getString("question");
                                    String option_a = jsonObject.getString("option_a");
                                    String option_b = jsonObject.getString("option_b");
                                    String option_c = jsonObject.getString("option_c");
                                    String option_d = jsonObject.getString("option_d");
                                    String answer = jsonObject.getString("answer");
                                    String description = jsonObject.getString("description");

                                    QuestionClass questionClass = new QuestionClass();

                                    // Shown numbers run from 1 in reply order; three items are
                                    // numbered 1, 2 and 3.
                                    questionClass.setQuestionNumber(i + 1);
                                    questionClass.setQuestion_id(question_id);
                                    questionClass.setQuestion(questions);
                                    questionClass.setOptionA(option_a);
                                    questionClass.setOptionB(option_b);
                                    questionClass.setOptionC(option_c);
                                    questionClass.setOptionD(option_d);
                                    questionClass.setAnswer(answer);
                                    questionClass.setDescription(description);

                                    questionList.add(questionClass);


                                }

                                quizAdapter.notifyDataSetChanged();
                                // The counter starts at zero answered out of the loaded count, for
                                // example "0 of 25".
                                checkedOptions.setText("0 of " + String.valueOf(questionList.size()));
                                // Used as the total mark in storeResult; each correct answer adds
                                // 1 to obtainedMark, matching one mark per question.
                                total_mark = String.valueOf(questionList.size());
                                hideAnimation();
                                // The result review loads these questions too, and keeps both
                                // buttons hidden.
                                if (!"result".equals(key)) {
                                    goTopButton.setVisibility(View.VISIBLE);
                                    submitBtn.setVisibility(View.VISIBLE);
                                }

                            }

                        } catch (JSONException e) {
                            // A missing field ends the loop at that item. Items parsed before it
                            // stay in the list, but the adapter isn't notified and the animation
                            // isn't hidden.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any request failure shows the error text in a dialog and leaves the
                        // animation running.
                        new AlertDialog.Builder(QuizActivity.this)
                                .setMessage(error.toString())
                                .setTitle("Error Message")
                                .show();
                        Log.d("error", error.toString());

                    }

                });

        // Every request here goes through the queue that MyMethods returns for this activity.
        RequestQueue requestQueue = MyMethods.requestQueue(this);

        requestQueue.add(jsonArrayRequest);


    }

    /**
     * Fetches a chosen number of random questions for a subject and category and refills
     * practiceQuestionList. The countdown of the given length starts only after that. The count
     * arrives as text, so 20 is sent as "20".
     */
    void fetchSubjectRandomQuestion(String subject, String category, String number, long countDownDuration) {

        practiceQuestionList.clear();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("subject", subject);
            jsonObject.put("category", category);
            jsonObject.put("number", number);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        jsonArray.put(jsonObject);

        String url = "https://quiz-server.example/QuizApp/practice_section/random_question/fetch_practice_questions.php";

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, jsonArray,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        try {
                            // An empty reply shows the status text, hides go-top and start, and
                            // starts no countdown.
                            if (response.length() == 0) {


                                hideAnimation();
                                goTopButton.setVisibility(View.GONE);
                                startExam.setVisibility(View.GONE);
                                tvStatus.setVisibility(View.VISIBLE);


                            } else {

                                for (int i = 0; i < response.length(); i++) {

                                    JSONObject jsonObject = response.getJSONObject(i);

                                    String question_id = jsonObject.getString("question_id");
                                    String questions = jsonObject.getString("question");
                                    String option_a = jsonObject.getString("option_a");
                                    String option_b = jsonObject.getString("option_b");
                                    String option_c = jsonObject.getString("option_c");
                                    String option_d = jsonObject.getString("option_d");
                                    String answer = jsonObject.getString("answer");
                                    String description = jsonObject.getString("description");


                                    QuestionClass questionClass = new QuestionClass();

                                    questionClass.setQuestionNumber(i + 1);
                                    questionClass.setQuestion_id(question_id);
                                    questionClass.setQuestion(questions);
                                    questionClass.setOptionA(option_a);
                                    questionClass.setOptionB(option_b);
                                    questionClass.setOptionC(option_c);
                                    questionClass.setOptionD(option_d);
                                    questionClass.setAnswer(answer);
                                    questionClass.setDescription(description);

                                    practiceQuestionList.add(questionClass);

                                }
                                quizAdapter.notifyDataSetChanged();

                                // Starting the timer here means a failed or empty load leaves no
                                // countdown running.
                                startCoutDown(countDownDuration);

                                hideAnimation();
                                goTopButton.setVisibility(View.VISIBLE);
                                submitBtn.setVisibility(View.VISIBLE);
                                checkedOptions.setVisibility(View.GONE);

                                total_mark = String.valueOf(practiceQuestionList.size());

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        new AlertDialog.Builder(QuizActivity.this)
                                .setMessage(error.toString())
                                .setTitle("Error Message")
                                .show();
                        Log.d("error", error.toString());


                    }
                });

        RequestQueue requestQueue = MyMethods.requestQueue(this);

        requestQueue.add(jsonArrayRequest);

    }

    /**
     * Lists every question of a subject and category for untimed study. On success it shows the
     * start button so a timed random test can follow.
     */
    void fetchSubjectQuestion(String subject, String category) {

        practiceQuestionList.clear();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("subject", subject);
            jsonObject.put("category", category);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        jsonArray.put(jsonObject);


        String url = "https://quiz-server.example/QuizApp/practice_section/fetch_subject_question.php";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, jsonArray,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        try {
                            // No questions for this subject and category: the status text replaces
                            // the list and the start button is hidden.
                            if (response.length() == 0) {

                                hideAnimation();
                                goTopButton.setVisibility(View.GONE);
                                startExam.setVisibility(View.GONE);
                                tvStatus.setVisibility(View.VISIBLE);


                            } else {

                                for (int i = 0; i < response.length(); i++) {

                                    JSONObject jsonObject = response.getJSONObject(i);

                                    String question_id = jsonObject.getString("question_id");
                                    String questions = jsonObject.getString("question");
                                    String option_a = jsonObject.getString("option_a");
                                    String option_b = jsonObject.getString("option_b");
                                    String option_c = jsonObject.getString("option_c");
                                    String option_d = jsonObject.getString("option_d");
                                    String answer = jsonObject.getString("answer");
                                    String description = jsonObject.getString("description");


                                    QuestionClass questionClass = new QuestionClass();

                                    questionClass.setQuestionNumber(i + 1);
                                    questionClass.setQuestion_id(question_id);
                                    questionClass.setQuestion(questions);
                                    questionClass.setOptionA(option_a);
                                    questionClass.setOptionB(option_b);
                                    questionClass.setOptionC(option_c);
                                    questionClass.setOptionD(option_d);
                                    questionClass.setAnswer(answer);
                                    questionClass.setDescription(description);

                                    practiceQuestionList.add(questionClass);

                                }
                                quizAdapter.notifyDataSetChanged();

                                // The answered counter stays hidden in practice modes.
                                checkedOptions.setVisibility(View.GONE);
                                checkedOptions.setText("0 of " + String.valueOf(questionList.size()));

                                total_mark = String.valueOf(practiceQuestionList.size());

                                hideAnimation();
                                goTopButton.setVisibility(View.VISIBLE);
                                // Revealed only when questions exist, so a timed test can't be
                                // started for an empty subject.
                                startExam.setVisibility(View.VISIBLE);
                                submitBtn.setVisibility(View.VISIBLE);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        new AlertDialog.Builder(QuizActivity.this)
                                .setMessage(error.toString())
                                .setTitle("Error Message")
                                .show();
                        Log.d("error", error.toString());


                    }
                });

        RequestQueue requestQueue = MyMethods.requestQueue(this);

        requestQueue.add(jsonArrayRequest);

    }


    /**
     * Chapter form of the random fetch: the chapter joins the request, and the countdown starts
     * only once questions arrive.
     */
    void fetchChapterRandomQuestion(String subject, String chapter, String category, String number, long countdown) {

        practiceQuestionList.clear();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("subject", subject);
            jsonObject.put("category", category);
            jsonObject.put("chapter", chapter);
            jsonObject.put("number", number);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        jsonArray.put(jsonObject);

        String url = "https://quiz-server.example/QuizApp/practice_section/random_question/fetch_chapter_practice_questions.php";

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, jsonArray,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        try {
                            // An empty reply starts no countdown; the status text replaces the
                            // list.
                            if (response.length() == 0) {

                                hideAnimation();
                                goTopButton.setVisibility(View.GONE);
                                startExam.setVisibility(View.GONE);
                                tvStatus.setVisibility(View.VISIBLE);


                            } else {

                                for (int i = 0; i < response.length(); i++) {

                                    JSONObject jsonObject = response.getJSONObject(i);

                                    String question_id = jsonObject.getString("question_id");
                                    String questions = jsonObject.getString("question");
                                    String option_a = jsonObject.getString("option_a");
                                    String option_b = jsonObject.getString("option_b");
                                    String option_c = jsonObject.getString("option_c");
                                    String option_d = jsonObject.getString("option_d");
                                    String answer = jsonObject.getString("answer");
                                    String description = jsonObject.getString("description");


                                    QuestionClass questionClass = new QuestionClass();


                                    questionClass.setQuestionNumber(i + 1);
                                    questionClass.setQuestion_id(question_id);
                                    questionClass.setQuestion(questions);
                                    questionClass.setOptionA(option_a);
                                    questionClass.setOptionB(option_b);
                                    questionClass.setOptionC(option_c);
                                    questionClass.setOptionD(option_d);
                                    questionClass.setAnswer(answer);
                                    questionClass.setDescription(description);

                                    practiceQuestionList.add(questionClass);

                                }
                                quizAdapter.notifyDataSetChanged();

                                checkedOptions.setVisibility(View.GONE);
                                checkedOptions.setText("0 of " + String.valueOf(questionList.size()));
                                // Starts only after a non-empty reply, so loading time is not
                                // counted.
                                startCoutDown(countdown);


                                total_mark = String.valueOf(practiceQuestionList.size());

                                hideAnimation();
                                goTopButton.setVisibility(View.VISIBLE);
                                submitBtn.setVisibility(View.VISIBLE);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        new AlertDialog.Builder(QuizActivity.this)
                                .setMessage(error.toString())
                                .setTitle("Error Message")
                                .show();
                        Log.d("error", error.toString());


                    }
                });

        RequestQueue requestQueue = MyMethods.requestQueue(this);

        requestQueue.add(jsonArrayRequest);

    }


    /**
     * Chapter form of the full listing. The reply fills practiceQuestionList and shows the start
     * button.
     */
    void fetchChapterQuestion(String subject, String chapter, String category) {

        practiceQuestionList.clear();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("subject", subject);
            jsonObject.put("category", category);
            jsonObject.put("chapter", chapter);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        jsonArray.put(jsonObject);

        String url = "https://quiz-server.example/QuizApp/practice_section/fetch_chapter_question.php";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, jsonArray,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        try {
                            // No questions in this chapter: the status text replaces the list and
                            // the start button stays hidden.
                            if (response.length() == 0) {


                                hideAnimation();
                                goTopButton.setVisibility(View.GONE);
                                startExam.setVisibility(View.GONE);
                                tvStatus.setVisibility(View.VISIBLE);


                            } else {

                                for (int i = 0; i < response.length(); i++) {

                                    JSONObject jsonObject = response.getJSONObject(i);

                                    String question_id = jsonObject.getString("question_id");
                                    String questions = jsonObject.getString("question");
                                    String option_a = jsonObject.getString("option_a");
                                    String option_b = jsonObject.getString("option_b");
                                    String option_c = jsonObject.getString("option_c");
                                    String option_d = jsonObject.getString("option_d");
                                    String answer = jsonObject.getString("answer");
                                    String description = jsonObject.getString("description");


                                    QuestionClass questionClass = new QuestionClass();

                                    questionClass.setQuestionNumber(i + 1);
                                    questionClass.setQuestion_id(question_id);
                                    questionClass.setQuestion(questions);
                                    questionClass.setOptionA(option_a);
                                    questionClass.setOptionB(option_b);
                                    questionClass.setOptionC(option_c);
                                    questionClass.setOptionD(option_d);
                                    questionClass.setAnswer(answer);
                                    questionClass.setDescription(description);

                                    practiceQuestionList.add(questionClass);

                                }
                                quizAdapter.notifyDataSetChanged();

                                checkedOptions.setVisibility(View.GONE);
                                checkedOptions.setText("0 of " + String.valueOf(questionList.size()));

                                total_mark = String.valueOf(practiceQuestionList.size());

                                hideAnimation();
                                goTopButton.setVisibility(View.VISIBLE);
                                startExam.setVisibility(View.VISIBLE);
                                submitBtn.setVisibility(View.VISIBLE);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        new AlertDialog.Builder(QuizActivity.this)
                                .setMessage(error.toString())
                                .setTitle("Error Message")
                                .show();
                        Log.d("error", error.toString());


                    }
                });

        RequestQueue requestQueue = MyMethods.requestQueue(this);

        requestQueue.add(jsonArrayRequest);

    }


    /**
     * Posts the live exam summary as form fields: ids, date, name, total and obtained mark, the
     * three counts, the encrypted email and a key from MyMethods. The reply body is ignored.
     */
    void storeResult() {

        String url = "https://quiz-server.example/QuizApp/result/store_result.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The quiz has finished by now, so the failure shows as a toast, not a
                        // dialog on the closed screen.
                        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                        Log.d("error", error.toString());

                    }

                }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the request body, so these fields hold
                // their values at send time, not at construction.
                Map<String, String> myMap = new HashMap<>();
                myMap.put("exam_id", exam_id);
                myMap.put("date", date);
                myMap.put("user_name", userName);
                // total_mark stays null until questions load; String.valueOf then sends the text
                // "null".
                myMap.put("total_mark", String.valueOf(total_mark));
                // obtainedMark is a double, so 8 marks are sent as "8.0" and 10.5 as "10.5".
                myMap.put("mark", String.valueOf(obtainedMark));
                myMap.put("correct", String.valueOf(correctAnswers));
                myMap.put("incorrect", String.valueOf(wrongAnswers));
                myMap.put("skipped", String.valueOf(skippedAnswers));
                try {
                    // If encryption fails, the error is logged and rethrown rather than the map
                    // being sent without an email.
                    myMap.put("email", MyMethods.encryptedData(gmail));
                } catch (Exception e) {
                    Log.e("EncryptionError", "Encryption failed", e);
                    throw new RuntimeException("Encryption failed");
                }
                myMap.put("key", MyMethods.MY_KEY);
                return myMap;
            }
        };

        RequestQueue requestQueue = MyMethods.requestQueue(this);

        requestQueue.add(stringRequest);

    }


    /**
     * Posts the per-question answer array built by the caller. Both reply and failure are only
     * logged, so the user sees neither.
     */
    void sendUserAnswerToDatabase(JSONArray jsonArray) {


        String url = "https://quiz-server.example/QuizApp/result/user_exam_answers.php";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, jsonArray,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Handle the response from the server
                        Log.d("ServerResponse", response.toString());

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Handle the error if the request fails
                        Log.d("ErrorResponse", error.toString());
                    }
                });

        // Add the request to the RequestQueue
        RequestQueue requestQueue = MyMethods.requestQueue(this);
        requestQueue.add(jsonArrayRequest);
    }


    /**
     * Fetches what this user answered in a past exam, keyed by exam id and the stored login value,
     * and fills userAnswerList. In both the empty and the filled case it then loads the exam's
     * questions.
     */
    void fetchUserAnswers(String examID, String userGmail) {
        userAnswerList.clear();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("exam_id", examID);
            jsonObject.put("gmail", userGmail);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        jsonArray.put(jsonObject);

        String url = "https://quiz-server.example/QuizApp/result/fetch_user_result.php";

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, jsonArray,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        try {
                            // With no stored answers the questions still load, so the review shows
                            // them without any user choices.
                            if (response.length() == 0) {

                                hideAnimation();

                                jsonObjectRequest(result_exam_number);


                            } else {

                                for (int i = 0; i < response.length(); i++) {

                                    JSONObject jsonObject = response.getJSONObject(i);

                                    String question_id = jsonObject.getString("question_id");
                                    String user_answer = jsonObject.getString("user_answer");
                                    String correct_answer = jsonObject.getString("correct_answer");


                                    QuestionClass userAnswer = new QuestionClass();
                                    userAnswer.setQuestion_id(question_id);
                                    userAnswer.setUserAnswer(user_answer);
                                    userAnswer.setAnswer(correct_answer);

                                    userAnswerList.add(userAnswer);


                                }

                                // Questions load only after the answers are in their list. The
                                // notify below redraws while questionList may still be empty until
                                // that second reply arrives.
                                jsonObjectRequest(result_exam_number);

                                quizAdapter.notifyDataSetChanged();

                            }

                        } catch (JSONException e) {
                            // A missing field ends the loop; the questions are not loaded and the
                            // animation keeps playing.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        new AlertDialog.Builder(QuizActivity.this)
                                .setMessage(error.toString())
                                .setTitle("Error Message")
                                .show();
                        Log.d("error", error.toString());


                    }
                });

        RequestQueue requestQueue = MyMethods.requestQueue(this);

        requestQueue.add(jsonArrayRequest);

    }


    /** The question menu of a live exam's questions: "review" reports the question. */
    QuizAdapter.OnOptionClickListener liveQuestionMenu() {
        return new QuizAdapter.OnOptionClickListener() {
            @Override
            public void onMenuClick(int pos, View v, String questionId) {

                PopupMenu popupMenu = new PopupMenu(QuizActivity.this, v);
                popupMenu.getMenuInflater().inflate(R.menu.question_menu, popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.review) {

                            DiaogClass diaogClass = new DiaogClass();
                            diaogClass.show(getSupportFragmentManager(), "QUESTION_ERROR");
                            diaogClass.setOnQuestionReportClick(new DiaogClass.OnQuestionReportClick() {
                                @Override
                                public void onSendResponse(String problem, String explanation) {
                                    // Sends the id the adapter passed for the tapped row, with
                                    // status "live".
                                    storeErrorQuestions(questionId, problem, explanation, new_gmail, currentDate, "live");

                                }
                            });


                            return true;
                        } else {


                            return false;
                        }
                    }
                });

                popupMenu.show();
            }
        };
    }

    /**
     * Sends a question report as form fields. The status is toasted first, the server's reply text
     * is toasted on success, and a failure shows a dialog. Callers pass "live" or "practice" as
     * the status.
     */
    void storeErrorQuestions(String question_id, String problem, String explanation, String gmail, String date, String status) {
        Toast.makeText(this, "" + status, Toast.LENGTH_SHORT).show();
        String url = "https://quiz-server.example/QuizApp/question_error/store_error_question.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Toast.makeText(QuizActivity.this, "" + response, Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                new AlertDialog.Builder(QuizActivity.this)
                        .setTitle("Error")
                        .setMessage(error.toString())
                        .show();

            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The keys are read when Volley builds the body; gmail here is whatever the caller
                // passed, which every caller sets to new_gmail.
                Map<String, String> map = new HashMap<>();
                map.put("question_id", question_id);
                map.put("problem", problem);
                map.put("explanation", explanation);
                map.put("user_mail", gmail);
                map.put("date", date);
                map.put("status", status);
                return map;
            }
        };

        RequestQueue requestQueue = MyMethods.requestQueue(QuizActivity.this);
        requestQueue.add(stringRequest);

    }

    /**
     * During a live exam, back press opens the submit confirmation instead of leaving; in the
     * other modes it leaves as usual.
     */
    @Override
    public void onBackPressed() {
        if (isExamStarted) {
            showDialog();
        } else {
            super.onBackPressed();
        }

    }


    /**
     * Shows and plays the loading animation. The practice fetch replies hide it when they finish
     * loading or find nothing.
     */
    private void showAnimation() {
        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.playAnimation();
    }

    /**
     * Cancels before hiding so the animation stops running while invisible.
     */
    private void hideAnimation() {
        lottieAnimationView.cancelAnimation();
        lottieAnimationView.setVisibility(View.GONE);
    }


    /**
     * Connects the filter view to a bottom sheet whose three buttons set the adapter's filter to
     * "all", "answered" or "unanswered". One sheet is made per call and shown on each tap. The
     * callbacks read quizAdapter when tapped, so they reach the adapter current at that moment.
     */
    void filteredQuestions() {
        BottomSheetFragment bottomSheetFragment = new BottomSheetFragment();
        bottomSheetFragment.setOnFilterButtonClick(new BottomSheetFragment.OnFilterButtonClick() {
            @Override
            public void onAllQuestionClick() {

                quizAdapter.filterQuestions("all");


            }

            @Override
            public void onAnsweredQuestionClick() {
                quizAdapter.filterQuestions("answered");
            }

            @Override
            public void onUnAnsweredQuestionClick() {
                quizAdapter.filterQuestions("unanswered");
            }
        });

        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shows the same sheet instance on each tap, so its listener set above stays
                // attached.
                bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());


            }
        });

    }


}
