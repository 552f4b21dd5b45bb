/*
 * Holds plain values with no logic. Every member is a field, or a getter or setter for one field,
 * and nothing is checked, converted or defaulted, so an unset String reads null and questionNumber
 * reads 0. Because one class serves both uses, the fields that belong to the other use are simply
 * left null on any given object.
 */
package com.zenrabex.mcqking;

import java.io.Serializable;

/**
 * One row of the app's lists: a live exam (LiveExam, ResultFragment) or a question with the
 * user's answer (QuizActivity, QuizAdapter). Each screen fills only the fields it needs.
 * Serializable because LiveExam passes a list of them to QuizActivity in an Intent.
 */
public class QuestionClass implements Serializable {
    /**
     * The exam fields hold the server's values as text, including times, duration and marks, so
     * any code that does arithmetic on them has to parse them first.
     */
    String exam_id, start_time, end_time, duration, title, topic, category, exam_number;
    String negative_mark, total_mark, date;
    /**
     * The only numeric field. It holds 0 until setQuestionNumber is called.
     */
    int questionNumber;
    /**
     * The question fields. The four options are the texts that selectedOption's "Option A" to
     * "Option D" refer to.
     */
    String question_id, question, optionA, optionB, optionC, optionD, answer, description;
    // userAnswer is the chosen option's text; selectedOption is "Option A" to "Option D".
    String userAnswer, selectedOption;

    public String getExam_id() {
        return exam_id;
    }

    public void setExam_id(String exam_id) {
        this.exam_id = exam_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setExam_number(String exam_number) {
        this.exam_number = exam_number;
    }

    public String getNegative_mark() {
        return negative_mark;
    }

    public void setNegative_mark(String negative_mark) {
        this.negative_mark = negative_mark;
    }

    public void setTotal_mark(String total_mark) {
        this.total_mark = total_mark;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(int questionNumber) {
        this.questionNumber = questionNumber;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getOptionA() {
        return optionA;
    }

    public void setOptionA(String optionA) {
        this.optionA = optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public void setOptionB(String optionB) {
        this.optionB = optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public void setOptionC(String optionC) {
        this.optionC = optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public void setOptionD(String optionD) {
        this.optionD = optionD;
    }

    /**
     * Returned exactly as stored; nothing here compares it with userAnswer or selectedOption.
     */
    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    /**
     * userAnswer stays null until this is called, so an unanswered question reads null.
     */
    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getSelectedOption() {
        return selectedOption;
    }

    /**
     * Stored as given, with no check. Nothing here keeps the value within "Option A" to "Option D"
     * or in step with userAnswer, so a caller that changes one should change the other.
     */
    public void setSelectedOption(String selectedOption) {
        this.selectedOption = selectedOption;
    }
}
