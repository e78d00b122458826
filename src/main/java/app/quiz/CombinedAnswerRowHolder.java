/*
 * Carries the views of one answer row so that binding can set them without searching the view tree
 * again. It has no behaviour, and nothing here assigns the fields.
 */
package app.quiz;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of an answer-review row of AnswerRowAdapter rowType 4 (row_answers_c, the
 * course answers) and rowType 6 (row_answers_v3); both layouts have the same ids. Every field
 * starts null.
 */
public final class CombinedAnswerRowHolder {
    public RelativeLayout rowLayout;
    public TextView questionText;
    public ImageView questionImage;
    public ImageView iconA1, iconA2, iconA3, iconA4, iconA5, iconA6;
    public ImageView answerIcon, answerIcon2;
    public TextView answerText, answerText2, answerText3, answerText4;
}
