/*
 * Supplies the row views for several list screens: answer reviews that mark each question right or
 * wrong, and menu lists that show one line of text per entry. Each constructor ties the adapter to
 * one activity and fixes rowType. getView then switches on rowType to inflate a layout, build or
 * reuse a view holder kept in the row's tag, and bind data read straight from fields of that
 * activity rather than from the list given to ArrayAdapter. Answer rows compare the user's answer
 * with the correct one as strings, and show the correct answer beside a second icon only when the
 * two differ. The activity cast in each case must match rowType, and the activity's list must
 * cover every position the adapter's own list reports.
 */
package app.quiz;

import android.util.TypedValue;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvivel.dalvivel.VCAnswers;
import com.dalvivel.dalvivel.VCAnswersGrammar;
import com.dalvivel.dalvivel.VCAnswersV3;
import com.dalvivel.dalvivel.VCMenuAlphabetZH;
import com.dalvivel.dalvivel.XMenuGrammarNouns;
import com.dalvivel.dalvivel.XMenuGrammarOther;
import com.silvermoonapps.learnchineselanguageguide.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ArrayAdapter is used raw here. Its item list only sets the row count through getCount, while
 * getView reads each row's data from the activity held in context at the same position. One
 * instance serves a single rowType for its whole life, since rowType is final.
 */
public final class AnswerRowAdapter extends ArrayAdapter {
    // View holder of the row that was bound last.
    public Object holder;
    // Selects which row layout and binding getView uses.
    public final int rowType;
    /**
     * Activity whose fields getView reads. Each getView case casts it to one concrete activity
     * class, so it must be an instance of the class that case expects, or the cast throws
     * ClassCastException.
     */
    public final Activity context;

    /**
     * Accepts any rowType. The activity argument goes to ArrayAdapter together with row_answers,
     * while context is kept for getView. For example, rowType 8 passed here makes getView inflate
     * z_gram_row3_en and cast context to XMenuGrammarNouns.
     */
    public AnswerRowAdapter(Activity context, Activity activity, ArrayList itemList, int rowType) {
        super(activity, R.layout.row_answers, itemList);
        this.rowType = rowType;
        this.context = context;
    }

    /**
     * Works like the four-argument Activity constructor, except that ArrayAdapter receives
     * z_gram_row3_en as its row layout; getView still picks the layout it inflates from rowType.
     */
    public AnswerRowAdapter(Activity context, Activity activity, ArrayList itemList, int rowType, boolean self) {
        super(activity, R.layout.z_gram_row3_en, itemList);
        this.rowType = rowType;
        this.context = context;
    }

    /**
     * Chooses the ArrayAdapter layout from rowType: 2 gives row_answers3, 3 gives row_answers4, 4
     * gives row_answers_c, and any other value gives row_answers2. For rowType 3 that is the same
     * layout case 3 of getView inflates. getView casts context to VCAnswers in cases 0 to 4.
     */
    public AnswerRowAdapter(VCAnswers context, VCAnswers activity, ArrayList itemList, int rowType) {
        super(activity, rowType == 2?R.layout.row_answers3:(rowType == 3?R.layout.row_answers4:(rowType == 4?R.layout.row_answers_c:R.layout.row_answers2)), itemList);
        this.rowType = rowType;
        this.context = context;
    }

    /**
     * Fixes rowType at 6, so getView always delegates to getAnswersV3Row, which reads the
     * answerList of this VCAnswersV3.
     */
    public AnswerRowAdapter(VCAnswersV3 context, VCAnswersV3 activity, ArrayList itemList) {
        super(activity, R.layout.row_answers_v3, itemList);
        this.rowType = 6;
        this.context = context;
    }

    /**
     * Fixes rowType at 7, so getView binds one text line for each entry of this activity's
     * alphabetItems.
     */
    public AnswerRowAdapter(VCMenuAlphabetZH context, VCMenuAlphabetZH activity, ArrayList itemList) {
        super(activity, R.layout.z_alp_row_zh, itemList);
        this.rowType = 7;
        this.context = context;
    }

    /**
     * Called by the list for each visible position. Every case follows the same steps. When
     * convertView is null it inflates a new row and stores its holder in the view's tag; otherwise
     * it fetches the holder back from the tag. It then sets every view whose content depends on
     * position. The holder field is overwritten on each call, so it only refers to the row being
     * bound now, and per-row state lives in each view's tag.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Cases 5 and 6 are handed to helper methods. Every rowType not listed, including negative
        // values and values above 9, falls to the default case, which casts context to
        // XMenuGrammarOther.
        switch (this.rowType) {
            case 0: {
                VCAnswers answersActivity = (VCAnswers) this.context;
                if (convertView == null) {
                    // The service name string is the value of Context.LAYOUT_INFLATER_SERVICE.
                    // Inflating with a null parent returns the layout's own root view, which the
                    // list then attaches itself.
                    convertView = ((LayoutInflater) answersActivity.getSystemService("layout_inflater")).inflate(R.layout.row_answers, null);
                    // A new holder is built only for a freshly inflated row. Its view references
                    // are looked up once here, so later binds of this row skip findViewById.
                    holder = new WordItemHolder();
                    ((WordItemHolder) holder).root = (RelativeLayout) convertView.findViewById(R.id.rLayout);
                    ((WordItemHolder) holder).topText = (TextView) convertView.findViewById(R.id.tQuestion);
                    ((WordItemHolder) holder).leftIcon = (ImageView) convertView.findViewById(R.id.iUAnswer);
                    ((WordItemHolder) holder).middleText = (TextView) convertView.findViewById(R.id.tUAnswer);
                    ((WordItemHolder) holder).rightIcon = (ImageView) convertView.findViewById(R.id.iCAnswer);
                    ((WordItemHolder) holder).bottomText = (TextView) convertView.findViewById(R.id.tCAnswer);
                    // Text sizes are in density-independent pixels and are set only when a row is
                    // inflated. A recycled row therefore keeps the size chosen when it was
                    // created: 30 normally, and 40 when largeLayout is true.
                    if (!answersActivity.largeLayout) {
                        (((WordItemHolder) holder).topText).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                        (((WordItemHolder) holder).middleText).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                        (((WordItemHolder) holder).bottomText).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                    } else {
                        (((WordItemHolder) holder).topText).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                        (((WordItemHolder) holder).middleText).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                        (((WordItemHolder) holder).bottomText).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                    }
                    // Storing the holder in the tag is what lets the else branch below recover it
                    // when the list hands this view back for reuse.
                    convertView.setTag((WordItemHolder) holder);
                } else {
                    // The cast assumes the recycled view was inflated by this same case, which
                    // holds while rowType stays fixed for the adapter.
                    holder = (WordItemHolder) convertView.getTag();
                }
                // The background is set on every bind, not only at inflation, because a recycled
                // row may move from an even to an odd position. Position 3 gives 3 % 2 = 1, so it
                // takes grey_75 in dark mode and blue_x otherwise; position 4 takes grey_60 or
                // light_blue_300.
                if (answersActivity.darkMode) {
                    if (position % 2 == 0) {
                        QuizUtils.setBackgroundColorFromResource(answersActivity, R.color.grey_60, ((WordItemHolder) holder).root);
                    } else {
                        QuizUtils.setBackgroundColorFromResource(answersActivity, R.color.grey_75, ((WordItemHolder) holder).root);
                    }
                } else if (position % 2 == 0) {
                    QuizUtils.setBackgroundColorFromResource(answersActivity, R.color.light_blue_300, ((WordItemHolder) holder).root);
                } else {
                    QuizUtils.setBackgroundColorFromResource(answersActivity, R.color.blue_x, ((WordItemHolder) holder).root);
                }
                // Row data comes from the activity's answerList at the same position, so that list
                // must cover every position the adapter's item list reports. Each entry is a
                // HashMap keyed by "question", "correct" and "user_answer".
                String topTxt = (String) ((HashMap) answersActivity.answerList.get(position)).get("question");
                String bottomTxt = (String) ((HashMap) answersActivity.answerList.get(position)).get("correct");
                String middleTxt = (String) ((HashMap) answersActivity.answerList.get(position)).get("user_answer");
                ((WordItemHolder) holder).topText.setText(topTxt);
                // The comparison is exact and case-sensitive, and it throws NullPointerException
                // if user_answer is missing. With user_answer "cat" and correct "Cat", the row
                // counts as wrong and shows both strings.
                if (middleTxt.equals(bottomTxt)) {
                    ((WordItemHolder) holder).leftIcon.setBackgroundResource(R.drawable.a_icon_correct);
                    ((WordItemHolder) holder).middleText.setText(bottomTxt);
                    ((WordItemHolder) holder).rightIcon.setVisibility(View.GONE);
                    ((WordItemHolder) holder).bottomText.setVisibility(View.GONE);
                } else if (!middleTxt.equals(bottomTxt)) {
                    ((WordItemHolder) holder).leftIcon.setBackgroundResource(R.drawable.a_icon_wrong);
                    ((WordItemHolder) holder).middleText.setText(middleTxt);
                    ((WordItemHolder) holder).rightIcon.setBackgroundResource(R.drawable.a_icon_correct);
                    ((WordItemHolder) holder).bottomText.setText(bottomTxt);
                    ((WordItemHolder) holder).rightIcon.setVisibility(View.VISIBLE);
                    ((WordItemHolder) holder).bottomText.setVisibility(View.VISIBLE);
                }
                // Returns the reused view when one was passed in, so the list keeps recycling the
                // same row objects.
                return convertView;
            }
            // Works like case 0, but both answers are drawable names shown as images, and only the
            // question is text.
            case 1: {
                VCAnswers answers = (VCAnswers) this.context;
                if (convertView == null) {
                    // row_answers2 is also the layout the VCAnswers constructor gives ArrayAdapter
                    // for rowType 1 and for any value outside 2 to 4.
                    convertView = ((LayoutInflater) answers.getSystemService("layout_inflater")).inflate(R.layout.row_answers2, null);
                    holder = new ImageItemHolder();
                    ((ImageItemHolder) holder).root = (RelativeLayout) convertView.findViewById(R.id.rLayout);
                    ((ImageItemHolder) holder).textView = (TextView) convertView.findViewById(R.id.tQuestion);
                    ((ImageItemHolder) holder).imageView1 = (ImageView) convertView.findViewById(R.id.iUAnswer);
                    ((ImageItemHolder) holder).imageView2 = (ImageView) convertView.findViewById(R.id.iUAnswer2);
                    ((ImageItemHolder) holder).imageView3 = (ImageView) convertView.findViewById(R.id.iCAnswer);
                    ((ImageItemHolder) holder).imageView4 = (ImageView) convertView.findViewById(R.id.iCAnswer2);
                    // Only the question text is sized here, since the answers in this layout are
                    // images.
                    if (!answers.largeLayout) {
                        (((ImageItemHolder) holder).textView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                    } else {
                        (((ImageItemHolder) holder).textView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                    }
                    convertView.setTag((ImageItemHolder) holder);
                } else {
                    holder = (ImageItemHolder) convertView.getTag();
                }
                // Uses the same alternating scheme as case 0: even rows get grey_60 or
                // light_blue_300, and odd rows get grey_75 or blue_x, depending on darkMode.
                if (answers.darkMode) {
                    if (position % 2 == 0) {
                        QuizUtils.setBackgroundColorFromResource(answers, R.color.grey_60, ((ImageItemHolder) holder).root);
                    } else {
                        QuizUtils.setBackgroundColorFromResource(answers, R.color.grey_75, ((ImageItemHolder) holder).root);
                    }
                } else if (position % 2 == 0) {
                    QuizUtils.setBackgroundColorFromResource(answers, R.color.light_blue_300, ((ImageItemHolder) holder).root);
                } else {
                    QuizUtils.setBackgroundColorFromResource(answers, R.color.blue_x, ((ImageItemHolder) holder).root);
                }
                // Here "correct" and "user_answer" hold drawable resource names, not display text.
                // getIdentifier turns each name into a resource id within this app's package.
                String question = (String) ((HashMap) answers.answerList.get(position)).get("question");
                String correctAns = (String) ((HashMap) answers.answerList.get(position)).get("correct");
                String userAns = (String) ((HashMap) answers.answerList.get(position)).get("user_answer");
                ((ImageItemHolder) holder).textView.setText(question);
                // When the answer is right, imageView2 shows the correct drawable and the two
                // correct-answer views turn INVISIBLE, which keeps their space in the row, unlike
                // the GONE used by the text cases. If a name has no matching drawable,
                // getIdentifier returns 0 and setBackgroundResource(0) clears the background
                // instead of failing.
                if (userAns.equals(correctAns)) {
                    ((ImageItemHolder) holder).imageView1.setBackgroundResource(R.drawable.a_icon_correct);
                    ((ImageItemHolder) holder).imageView2.setBackgroundResource(answers.getResources().getIdentifier(correctAns, "drawable", answers.getPackageName()));
                    ((ImageItemHolder) holder).imageView3.setVisibility(View.INVISIBLE);
                    ((ImageItemHolder) holder).imageView4.setVisibility(View.INVISIBLE);
                } else if (!userAns.equals(correctAns)) {
                    ((ImageItemHolder) holder).imageView1.setBackgroundResource(R.drawable.a_icon_wrong);
                    ((ImageItemHolder) holder).imageView2.setBackgroundResource(answers.getResources().getIdentifier(userAns, "drawable", answers.getPackageName()));
                    ((ImageItemHolder) holder).imageView3.setBackgroundResource(R.drawable.a_icon_correct);
                    ((ImageItemHolder) holder).imageView4.setBackgroundResource(answers.getResources().getIdentifier(correctAns, "drawable", answers.getPackageName()));
                    ((ImageItemHolder) holder).imageView3.setVisibility(View.VISIBLE);
                    ((ImageItemHolder) holder).imageView4.setVisibility(View.VISIBLE);
                }
                return convertView;
            }
            // Shows the question as a drawable and the answers as text, the reverse of case 1.
            case 2: {
                VCAnswers answersC = (VCAnswers) this.context;
                if (convertView == null) {
                    // row_answers3 is also what the VCAnswers constructor gives ArrayAdapter for
                    // rowType 2.
                    convertView = ((LayoutInflater) answersC.getSystemService("layout_inflater")).inflate(R.layout.row_answers3, null);
                    holder = new QuizViewHolder();
                    ((QuizViewHolder) holder).rootLayout = (RelativeLayout) convertView.findViewById(R.id.rLayout);
                    ((QuizViewHolder) holder).image1 = (ImageView) convertView.findViewById(R.id.iQuestion2);
                    ((QuizViewHolder) holder).image2 = (ImageView) convertView.findViewById(R.id.iUAnswer);
                    ((QuizViewHolder) holder).text1 = (TextView) convertView.findViewById(R.id.tUAnswer);
                    ((QuizViewHolder) holder).image3 = (ImageView) convertView.findViewById(R.id.iCAnswer);
                    ((QuizViewHolder) holder).text2 = (TextView) convertView.findViewById(R.id.tCAnswer);
                    // Only the two answer texts are sized, because the question is shown as an
                    // image.
                    if (!answersC.largeLayout) {
                        (((QuizViewHolder) holder).text1).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                        (((QuizViewHolder) holder).text2).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                    } else {
                        (((QuizViewHolder) holder).text1).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                        (((QuizViewHolder) holder).text2).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                    }
                    convertView.setTag((QuizViewHolder) holder);
                } else {
                    holder = (QuizViewHolder) convertView.getTag();
                }
                if (answersC.darkMode) {
                    if (position % 2 == 0) {
                        QuizUtils.setBackgroundColorFromResource(answersC, R.color.grey_60, ((QuizViewHolder) holder).rootLayout);
                    } else {
                        QuizUtils.setBackgroundColorFromResource(answersC, R.color.grey_75, ((QuizViewHolder) holder).rootLayout);
                    }
                } else if (position % 2 == 0) {
                    QuizUtils.setBackgroundColorFromResource(answersC, R.color.light_blue_300, ((QuizViewHolder) holder).rootLayout);
                } else {
                    QuizUtils.setBackgroundColorFromResource(answersC, R.color.blue_x, ((QuizViewHolder) holder).rootLayout);
                }
                // The question string is used as a drawable name for image1, while the two answers
                // are compared and shown as plain text.
                String question2 = (String) ((HashMap) answersC.answerList.get(position)).get("question");
                String ans = (String) ((HashMap) answersC.answerList.get(position)).get("correct");
                String uAns = (String) ((HashMap) answersC.answerList.get(position)).get("user_answer");
                ((QuizViewHolder) holder).image1.setBackgroundResource(answersC.getResources().getIdentifier(question2, "drawable", answersC.getPackageName()));
                // Equal answers show the correct text once with a correct icon, and hide the
                // second icon and text with GONE. Different answers show the user's text beside
                // the wrong icon and set the correct pair back to VISIBLE, because a recycled row
                // may have hidden it.
                if (uAns.equals(ans)) {
                    ((QuizViewHolder) holder).image2.setBackgroundResource(R.drawable.a_icon_correct);
                    ((QuizViewHolder) holder).text1.setText(ans);
                    ((QuizViewHolder) holder).image3.setVisibility(View.GONE);
                    ((QuizViewHolder) holder).text2.setVisibility(View.GONE);
                } else if (!uAns.equals(ans)) {
                    ((QuizViewHolder) holder).image2.setBackgroundResource(R.drawable.a_icon_wrong);
                    ((QuizViewHolder) holder).text1.setText(uAns);
                    ((QuizViewHolder) holder).image3.setBackgroundResource(R.drawable.a_icon_correct);
                    ((QuizViewHolder) holder).text2.setText(ans);
                    ((QuizViewHolder) holder).image3.setVisibility(View.VISIBLE);
                    ((QuizViewHolder) holder).text2.setVisibility(View.VISIBLE);
                }
                return convertView;
            }
            // Text question and text answers like case 0, plus an extra picture named by the
            // entry's "image" key.
            case 3: {
                VCAnswers answers4 = (VCAnswers) this.context;
                if (convertView == null) {
                    // row_answers4 is also what the VCAnswers constructor gives ArrayAdapter for
                    // rowType 3.
                    convertView = ((LayoutInflater) answers4.getSystemService("layout_inflater")).inflate(R.layout.row_answers4, null);
                    holder = new MatchEndViews();
                    ((MatchEndViews) holder).layout = (RelativeLayout) convertView.findViewById(R.id.rLayout);
                    ((MatchEndViews) holder).textAchievement = (TextView) convertView.findViewById(R.id.tQuestion);
                    ((MatchEndViews) holder).iconPoints = (ImageView) convertView.findViewById(R.id.iPic);
                    ((MatchEndViews) holder).iconAchievement = (ImageView) convertView.findViewById(R.id.iUAnswer);
                    ((MatchEndViews) holder).textLevel = (TextView) convertView.findViewById(R.id.tUAnswer);
                    ((MatchEndViews) holder).iconLevel = (ImageView) convertView.findViewById(R.id.iCAnswer);
                    ((MatchEndViews) holder).textPoints = (TextView) convertView.findViewById(R.id.tCAnswer);
                    // All three text views are sized to 30 or 40 dip depending on largeLayout,
                    // while the picture keeps the size set in the layout.
                    if (!answers4.largeLayout) {
                        (((MatchEndViews) holder).textAchievement).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                        (((MatchEndViews) holder).textLevel).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                        (((MatchEndViews) holder).textPoints).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                    } else {
                        (((MatchEndViews) holder).textAchievement).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                        (((MatchEndViews) holder).textLevel).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                        (((MatchEndViews) holder).textPoints).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                    }
                    convertView.setTag((MatchEndViews) holder);
                } else {
                    holder = (MatchEndViews) convertView.getTag();
                }
                if (answers4.darkMode) {
                    if (position % 2 == 0) {
                        QuizUtils.setBackgroundColorFromResource(answers4, R.color.grey_60, ((MatchEndViews) holder).layout);
                    } else {
                        QuizUtils.setBackgroundColorFromResource(answers4, R.color.grey_75, ((MatchEndViews) holder).layout);
                    }
                } else if (position % 2 == 0) {
                    QuizUtils.setBackgroundColorFromResource(answers4, R.color.light_blue_300, ((MatchEndViews) holder).layout);
                } else {
                    QuizUtils.setBackgroundColorFromResource(answers4, R.color.blue_x, ((MatchEndViews) holder).layout);
                }
                // Entries for this case need a fourth key, "image"; a missing value makes
                // image.equals throw NullPointerException.
                String question3 = (String) ((HashMap) answers4.answerList.get(position)).get("question");
                String correct = (String) ((HashMap) answers4.answerList.get(position)).get("correct");
                String answer = (String) ((HashMap) answers4.answerList.get(position)).get("user_answer");
                String image = (String) ((HashMap) answers4.answerList.get(position)).get("image");
                // The image name "orange" is looked up as the drawable "orangefruit", and any
                // other name is used as the drawable name unchanged. An image of "apple", for
                // instance, loads the drawable named apple.
                if (image.equals("orange")) {
                    ((MatchEndViews) holder).iconPoints.setBackgroundResource(answers4.getResources().getIdentifier("orangefruit", "drawable", answers4.getPackageName()));
                } else {
                    ((MatchEndViews) holder).iconPoints.setBackgroundResource(answers4.getResources().getIdentifier(image, "drawable", answers4.getPackageName()));
                }
                ((MatchEndViews) holder).textAchievement.setText(question3);
                // Uses the same right-or-wrong display as case 0, with iconAchievement and
                // textLevel for the first answer and iconLevel and textPoints for the correct one
                // when it differs.
                if (answer.equals(correct)) {
                    ((MatchEndViews) holder).iconAchievement.setBackgroundResource(R.drawable.a_icon_correct);
                    ((MatchEndViews) holder).textLevel.setText(correct);
                    ((MatchEndViews) holder).iconLevel.setVisibility(View.GONE);
                    ((MatchEndViews) holder).textPoints.setVisibility(View.GONE);
                } else if (!answer.equals(correct)) {
                    ((MatchEndViews) holder).iconAchievement.setBackgroundResource(R.drawable.a_icon_wrong);
                    ((MatchEndViews) holder).textLevel.setText(answer);
                    ((MatchEndViews) holder).iconLevel.setBackgroundResource(R.drawable.a_icon_correct);
                    ((MatchEndViews) holder).textPoints.setText(correct);
                    ((MatchEndViews) holder).iconLevel.setVisibility(View.VISIBLE);
                    ((MatchEndViews) holder).textPoints.setVisibility(View.VISIBLE);
                }
                return convertView;
            }
            // One layout holds three alternative answer forms, and which set of views is visible
            // depends on position, as the comments further down describe.
            case 4: {
                VCAnswers answersD = (VCAnswers) this.context;
                if (convertView == null) {
                    // row_answers_c, which the VCAnswers constructor also picks for rowType 4,
                    // must define every id looked up below, or findViewById leaves the matching
                    // holder field null.
                    convertView = ((LayoutInflater) answersD.getSystemService("layout_inflater")).inflate(R.layout.row_answers_c, null);
                    holder = new CombinedAnswerRowHolder();
                    ((CombinedAnswerRowHolder) holder).rowLayout = (RelativeLayout) convertView.findViewById(R.id.rLayout);
                    ((CombinedAnswerRowHolder) holder).questionText = (TextView) convertView.findViewById(R.id.tQuestion);
                    ((CombinedAnswerRowHolder) holder).questionImage = (ImageView) convertView.findViewById(R.id.iQuestion);
                    ((CombinedAnswerRowHolder) holder).iconA1 = (ImageView) convertView.findViewById(R.id.iconA1);
                    ((CombinedAnswerRowHolder) holder).iconA2 = (ImageView) convertView.findViewById(R.id.iconA2);
                    ((CombinedAnswerRowHolder) holder).iconA3 = (ImageView) convertView.findViewById(R.id.iconA3);
                    ((CombinedAnswerRowHolder) holder).iconA4 = (ImageView) convertView.findViewById(R.id.iconA4);
                    ((CombinedAnswerRowHolder) holder).iconA5 = (ImageView) convertView.findViewById(R.id.iconA5);
                    ((CombinedAnswerRowHolder) holder).iconA6 = (ImageView) convertView.findViewById(R.id.iconA6);
                    ((CombinedAnswerRowHolder) holder).answerIcon = (ImageView) convertView.findViewById(R.id.iAnswer);
                    ((CombinedAnswerRowHolder) holder).answerIcon2 = (ImageView) convertView.findViewById(R.id.iAnswer2);
                    ((CombinedAnswerRowHolder) holder).answerText = (TextView) convertView.findViewById(R.id.tAnswer);
                    ((CombinedAnswerRowHolder) holder).answerText2 = (TextView) convertView.findViewById(R.id.tAnswer2);
                    ((CombinedAnswerRowHolder) holder).answerText3 = (TextView) convertView.findViewById(R.id.tAnswer3);
                    ((CombinedAnswerRowHolder) holder).answerText4 = (TextView) convertView.findViewById(R.id.tAnswer4);
                    // The question and all four answer texts are sized together, even though each
                    // form shows at most two of the answer texts.
                    if (!answersD.largeLayout) {
                        (((CombinedAnswerRowHolder) holder).questionText).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                        (((CombinedAnswerRowHolder) holder).answerText).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                        (((CombinedAnswerRowHolder) holder).answerText2).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                        (((CombinedAnswerRowHolder) holder).answerText3).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                        (((CombinedAnswerRowHolder) holder).answerText4).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                    } else {
                        (((CombinedAnswerRowHolder) holder).questionText).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                        (((CombinedAnswerRowHolder) holder).answerText).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                        (((CombinedAnswerRowHolder) holder).answerText2).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                        (((CombinedAnswerRowHolder) holder).answerText3).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                        (((CombinedAnswerRowHolder) holder).answerText4).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                    }
                    convertView.setTag((CombinedAnswerRowHolder) holder);
                } else {
                    holder = (CombinedAnswerRowHolder) convertView.getTag();
                }
                // In light mode, odd rows here use light_blue_500 instead of the blue_x used by
                // the other cases.
                if (answersD.darkMode) {
                    if (position % 2 == 0) {
                        QuizUtils.setBackgroundColorFromResource(answersD, R.color.grey_60, ((CombinedAnswerRowHolder) holder).rowLayout);
                    } else {
                        QuizUtils.setBackgroundColorFromResource(answersD, R.color.grey_75, ((CombinedAnswerRowHolder) holder).rowLayout);
                    }
                } else if (position % 2 == 0) {
                    QuizUtils.setBackgroundColorFromResource(answersD, R.color.light_blue_300, ((CombinedAnswerRowHolder) holder).rowLayout);
                } else {
                    QuizUtils.setBackgroundColorFromResource(answersD, R.color.light_blue_500, ((CombinedAnswerRowHolder) holder).rowLayout);
                }
                // The row form depends only on position, so answerList must keep its order.
                // Positions 0 to 7 get the drawable-answer form, positions 8 to 11 the
                // drawable-question form, and 12 onward the text-only form. Each form sets the
                // visibility of every optional answer view, because a recycled row may have shown
                // any of the three forms before.
                String question4 = (String) ((HashMap) answersD.answerList.get(position)).get("question");
                // "correct" and "user_answer" are drawable names for positions below 8, and
                // display text from position 8 on.
                String correct4 = (String) ((HashMap) answersD.answerList.get(position)).get("correct");
                String answer4 = (String) ((HashMap) answersD.answerList.get(position)).get("user_answer");
                // Rows 0-7 show image answers, rows 8-11 an image question, the rest text only.
                if (position < 8) {
                    ((CombinedAnswerRowHolder) holder).questionImage.setVisibility(View.INVISIBLE);
                    ((CombinedAnswerRowHolder) holder).questionText.setText(question4);
                    ((CombinedAnswerRowHolder) holder).iconA1.setVisibility(View.VISIBLE);
                    ((CombinedAnswerRowHolder) holder).answerIcon.setVisibility(View.VISIBLE);
                    ((CombinedAnswerRowHolder) holder).iconA3.setVisibility(View.GONE);
                    ((CombinedAnswerRowHolder) holder).iconA4.setVisibility(View.GONE);
                    ((CombinedAnswerRowHolder) holder).answerText.setVisibility(View.GONE);
                    ((CombinedAnswerRowHolder) holder).answerText2.setVisibility(View.GONE);
                    ((CombinedAnswerRowHolder) holder).iconA5.setVisibility(View.GONE);
                    ((CombinedAnswerRowHolder) holder).iconA6.setVisibility(View.GONE);
                    ((CombinedAnswerRowHolder) holder).answerText3.setVisibility(View.GONE);
                    ((CombinedAnswerRowHolder) holder).answerText4.setVisibility(View.GONE);
                    // In the image-answer form the right-or-wrong pair is iconA1 and answerIcon.
                    // The second pair, iconA2 and answerIcon2, is shown only when the answers
                    // differ. Position 5 with equal answers shows the correct drawable once and
                    // hides that second pair.
                    if (answer4.equals(correct4)) {
                        ((CombinedAnswerRowHolder) holder).iconA1.setBackgroundResource(R.drawable.a_icon_correct);
                        ((CombinedAnswerRowHolder) holder).answerIcon.setBackgroundResource(answersD.getResources().getIdentifier(correct4, "drawable", answersD.getPackageName()));
                        ((CombinedAnswerRowHolder) holder).iconA2.setVisibility(View.GONE);
                        ((CombinedAnswerRowHolder) holder).answerIcon2.setVisibility(View.GONE);
                    } else if (!answer4.equals(correct4)) {
                        ((CombinedAnswerRowHolder) holder).iconA1.setBackgroundResource(R.drawable.a_icon_wrong);
                        ((CombinedAnswerRowHolder) holder).iconA2.setBackgroundResource(R.drawable.a_icon_correct);
                        ((CombinedAnswerRowHolder) holder).answerIcon.setBackgroundResource(answersD.getResources().getIdentifier(answer4, "drawable", answersD.getPackageName()));
                        ((CombinedAnswerRowHolder) holder).answerIcon2.setBackgroundResource(answersD.getResources().getIdentifier(correct4, "drawable", answersD.getPackageName()));
                        ((CombinedAnswerRowHolder) holder).iconA2.setVisibility(View.VISIBLE);
                        ((CombinedAnswerRowHolder) holder).answerIcon2.setVisibility(View.VISIBLE);
                    }
                } else if (position < 12) {
                    ((CombinedAnswerRowHolder) holder).questionText.setText("");
                    ((CombinedAnswerRowHolder) holder).questionImage.setVisibility(View.VISIBLE);
                    ((CombinedAnswerRowHolder) holder).questionImage.setBackgroundResource(answersD.getResources().getIdentifier(question4, "drawable", answersD.getPackageName()));
                    ((CombinedAnswerRowHolder) holder).iconA1.setVisibility(View.GONE);
                    ((CombinedAnswerRowHolder) holder).iconA2.setVisibility(View.GONE);
                    ((CombinedAnswerRowHolder) holder).answerIcon.setVisibility(View.GONE);
                    ((CombinedAnswerRowHolder) holder).answerIcon2.setVisibility(View.GONE);
                    ((CombinedAnswerRowHolder) holder).iconA3.setVisibility(View.VISIBLE);
                    ((CombinedAnswerRowHolder) holder).answerText.setVisibility(View.VISIBLE);
                    ((CombinedAnswerRowHolder) holder).iconA5.setVisibility(View.GONE);
                    ((CombinedAnswerRowHolder) holder).iconA6.setVisibility(View.GONE);
                    ((CombinedAnswerRowHolder) holder).answerText3.setVisibility(View.GONE);
                    ((CombinedAnswerRowHolder) holder).answerText4.setVisibility(View.GONE);
                    // In the image-question form, questionText was cleared above so that text left
                    // from an earlier form does not show beside the question image. iconA3 and
                    // answerText carry the first answer, and iconA4 and answerText2 carry the
                    // correct one when it differs.
                    if (answer4.equals(correct4)) {
                        ((CombinedAnswerRowHolder) holder).iconA3.setBackgroundResource(R.drawable.a_icon_correct);
                        ((CombinedAnswerRowHolder) holder).answerText.setText(correct4);
                        ((CombinedAnswerRowHolder) holder).iconA4.setVisibility(View.GONE);
                        ((CombinedAnswerRowHolder) holder).answerText2.setVisibility(View.GONE);
                    } else if (!answer4.equals(correct4)) {
                        ((CombinedAnswerRowHolder) holder).iconA3.setBackgroundResource(R.drawable.a_icon_wrong);
                        ((CombinedAnswerRowHolder) holder).iconA4.setBackgroundResource(R.drawable.a_icon_correct);
                        ((CombinedAnswerRowHolder) holder).answerText.setText(answer4);
                        ((CombinedAnswerRowHolder) holder).answerText2.setText(correct4);
                        ((CombinedAnswerRowHolder) holder).iconA4.setVisibility(View.VISIBLE);
                        ((CombinedAnswerRowHolder) holder).answerText2.setVisibility(View.VISIBLE);
                    }
                } else {
                    ((CombinedAnswerRowHolder) holder).questionImage.setVisibility(View.INVISIBLE);
                    ((CombinedAnswerRowHolder) holder).questionText.setText(question4);
                    ((CombinedAnswerRowHolder) holder).iconA1.setVisibility(View.GONE);
                    ((CombinedAnswerRowHolder) holder).iconA2.setVisibility(View.GONE);
                    ((CombinedAnswerRowHolder) holder).answerIcon.setVisibility(View.GONE);
                    ((CombinedAnswerRowHolder) holder).answerIcon2.setVisibility(View.GONE);
                    ((CombinedAnswerRowHolder) holder).iconA3.setVisibility(View.GONE);
                    ((CombinedAnswerRowHolder) holder).iconA4.setVisibility(View.GONE);
                    ((CombinedAnswerRowHolder) holder).answerText.setVisibility(View.GONE);
                    ((CombinedAnswerRowHolder) holder).answerText2.setVisibility(View.GONE);
                    ((CombinedAnswerRowHolder) holder).iconA5.setVisibility(View.VISIBLE);
                    ((CombinedAnswerRowHolder) holder).answerText3.setVisibility(View.VISIBLE);
                    // The text-only form, from position 12 on, uses iconA5 with answerText3 and
                    // iconA6 with answerText4. Position 12 with user answer "a" and correct "b"
                    // shows "a" beside the wrong icon and "b" beside the correct icon.
                    if (answer4.equals(correct4)) {
                        ((CombinedAnswerRowHolder) holder).iconA5.setBackgroundResource(R.drawable.a_icon_correct);
                        ((CombinedAnswerRowHolder) holder).answerText3.setText(correct4);
                        ((CombinedAnswerRowHolder) holder).iconA6.setVisibility(View.GONE);
                        ((CombinedAnswerRowHolder) holder).answerText4.setVisibility(View.GONE);
                    } else if (!answer4.equals(correct4)) {
                        ((CombinedAnswerRowHolder) holder).iconA5.setBackgroundResource(R.drawable.a_icon_wrong);
                        ((CombinedAnswerRowHolder) holder).iconA6.setBackgroundResource(R.drawable.a_icon_correct);
                        ((CombinedAnswerRowHolder) holder).answerText3.setText(answer4);
                        ((CombinedAnswerRowHolder) holder).answerText4.setText(correct4);
                        ((CombinedAnswerRowHolder) holder).iconA6.setVisibility(View.VISIBLE);
                        ((CombinedAnswerRowHolder) holder).answerText4.setVisibility(View.VISIBLE);
                    }
                }
                // All three forms end here and return the same row view.
                return convertView;
            }
            // Reads VCAnswersGrammar's updatedData instead of answerList.
            case 5:
                return getGrammarAnswerRow(position, convertView, parent);
            // Uses the same three-form layout as case 4, but the form is chosen by each entry's
            // "atype" rather than by position.
            case 6:
                return getAnswersV3Row(position, convertView, parent);
            // One line per alphabet entry, with no alternating background and no text resizing.
            case 7: {
                VCMenuAlphabetZH alphabetActivity = (VCMenuAlphabetZH) this.context;
                if (convertView == null) {
                    convertView = ((LayoutInflater) alphabetActivity.getSystemService("layout_inflater")).inflate(R.layout.z_alp_row_zh, null);
                    holder = new TextViewHolder();
                    ((TextViewHolder) holder).text = (TextView) convertView.findViewById(R.id.textView1);
                    // Only one view is needed, so the holder keeps just the TextView. The "a"
                    // value of each alphabetItems map is cast to CharSequence, and a null value
                    // leaves the TextView empty.
                    convertView.setTag((TextViewHolder) holder);
                } else {
                    holder = (TextViewHolder) convertView.getTag();
                }
                ((TextViewHolder) holder).text.setText((CharSequence) ((HashMap) alphabetActivity.alphabetItems.get(position)).get("a"));
                return convertView;
            }
            // A list with one text line per entry, sized 22 dip normally and 30 dip when lgeLayout
            // is true.
            case 8: {
                XMenuGrammarNouns nounsActivity = (XMenuGrammarNouns) this.context;
                if (convertView == null) {
                    convertView = ((LayoutInflater) nounsActivity.getSystemService("layout_inflater")).inflate(R.layout.z_gram_row3_en, null);
                    holder = new LabelHolder2();
                    ((LabelHolder2) holder).label = (TextView) convertView.findViewById(R.id.text);
                    // The size is set at inflation only, as in the answer cases, so recycled rows
                    // keep it.
                    if (!nounsActivity.lgeLayout) {
                        (((LabelHolder2) holder).label).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                    } else {
                        (((LabelHolder2) holder).label).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                    }
                    convertView.setTag((LabelHolder2) holder);
                } else {
                    holder = (LabelHolder2) convertView.getTag();
                }
                // From position 50 on, rows show the literal "?????" instead of their entry unless
                // the shared preference "DALVIVEL" is true. A missing preference counts as false.
                // Positions below 50 always show the "grammar" value from entryMaps, which must be
                // non-null.
                if (position >= 50 && !nounsActivity.prefs.getBoolean("DALVIVEL", false)) {
                    ((LabelHolder2) holder).label.setText("?????");
                } else {
                    ((LabelHolder2) holder).label.setText(((String) ((HashMap) nounsActivity.entryMaps.get(position)).get("grammar")).toString());
                }
                return convertView;
            }
            // Casts context to XMenuGrammarNouns like case 8, but shows each entry of exampleList
            // as it stands, with no locked rows and no background change. The entries are cast to
            // CharSequence, so exampleList must hold text values.
            case 9: {
                XMenuGrammarNouns examplesActivity = (XMenuGrammarNouns) this.context;
                if (convertView == null) {
                    convertView = ((LayoutInflater) examplesActivity.getSystemService("layout_inflater")).inflate(R.layout.z_gram_row3_en, null);
                    holder = new TitleViewHolder();
                    ((TitleViewHolder) holder).titleView = (TextView) convertView.findViewById(R.id.text);
                    if (!examplesActivity.lgeLayout) {
                        (((TitleViewHolder) holder).titleView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                    } else {
                        (((TitleViewHolder) holder).titleView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                    }
                    convertView.setTag((TitleViewHolder) holder);
                } else {
                    holder = (TitleViewHolder) convertView.getTag();
                }
                ((TitleViewHolder) holder).titleView.setText((CharSequence) examplesActivity.exampleList.get(position));
                return convertView;
            }
            // Any other rowType binds XMenuGrammarOther's entryMaps, with the same 22 or 30 dip
            // sizing as cases 8 and 9.
            default: {
                XMenuGrammarOther otherActivity = (XMenuGrammarOther) this.context;
                if (convertView == null) {
                    convertView = ((LayoutInflater) otherActivity.getSystemService("layout_inflater")).inflate(R.layout.z_gram_row3_en, null);
                    holder = new HeaderViewHolder();
                    ((HeaderViewHolder) holder).headerView = (TextView) convertView.findViewById(R.id.text);
                    if (!otherActivity.lgeLayout) {
                        (((HeaderViewHolder) holder).headerView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                    } else {
                        (((HeaderViewHolder) holder).headerView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                    }
                    convertView.setTag((HeaderViewHolder) holder);
                } else {
                    holder = (HeaderViewHolder) convertView.getTag();
                }
                // Rows lock from position 40 here, rather than from 50 as in case 8. With the
                // preference "DALVIVEL" unset or false, position 39 shows its "grammar" entry and
                // position 40 shows "?????". When the preference is true, every row shows its
                // entry, which must then be a non-null string.
                if (position >= 40 && !otherActivity.prefs.getBoolean("DALVIVEL", false)) {
                    ((HeaderViewHolder) holder).headerView.setText("?????");
                } else {
                    ((HeaderViewHolder) holder).headerView.setText(((String) ((HashMap) otherActivity.entryMaps.get(position)).get("grammar")).toString());
                }
                return convertView;
            }
        }
    }

    /**
     * Binds rowType 5: the question, the user's answer and, when that differs, the correct answer
     * beside a second icon. The rows come from VCAnswersGrammar's updatedData, whose maps must hold
     * non-null "question", "correct" and "user_answer" strings.
     */
    private final View getGrammarAnswerRow(int position, View convertView, ViewGroup parent) {
        // Casts context to VCAnswersGrammar, so this path works only when the adapter was built
        // for rowType 5 with that activity.
        VCAnswersGrammar activity = (VCAnswersGrammar) this.context;
        // Works on a local copy of convertView, so the returned view is either the reused row or
        // the newly inflated one.
        View rowView = convertView;
        if (rowView == null) {
            rowView = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.row_answers, null);
            holder = new MenuItemHolder();
            ((MenuItemHolder) holder).rowLayout = (RelativeLayout) rowView.findViewById(R.id.rLayout);
            ((MenuItemHolder) holder).title = (TextView) rowView.findViewById(R.id.tQuestion);
            ((MenuItemHolder) holder).icon = (ImageView) rowView.findViewById(R.id.iUAnswer);
            ((MenuItemHolder) holder).subtitle = (TextView) rowView.findViewById(R.id.tUAnswer);
            ((MenuItemHolder) holder).prize = (ImageView) rowView.findViewById(R.id.iCAnswer);
            ((MenuItemHolder) holder).detail = (TextView) rowView.findViewById(R.id.tCAnswer);
            // This activity's flag is named largeText; it chooses 30 or 40 dip as in case 0.
            if (!activity.largeText) {
                ((MenuItemHolder) holder).title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                ((MenuItemHolder) holder).subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                ((MenuItemHolder) holder).detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            } else {
                ((MenuItemHolder) holder).title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                ((MenuItemHolder) holder).subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                ((MenuItemHolder) holder).detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            }
            rowView.setTag((MenuItemHolder) holder);
        } else {
            holder = (MenuItemHolder) rowView.getTag();
        }
        // Uses two fixed colors parsed from hex strings on every bind, with no dark-mode variant:
        // even positions take the first color and odd positions the second.
        if (position % 2 == 0) {
            ((MenuItemHolder) holder).rowLayout.setBackgroundColor(Color.parseColor("#03d5fb"));
        } else {
            ((MenuItemHolder) holder).rowLayout.setBackgroundColor(Color.parseColor("#31a0ff"));
        }
        // Calling toString on a String returns the same value, but a null entry makes that call
        // throw NullPointerException here, before the comparison.
        String topTxt = ((String) ((HashMap) activity.updatedData.get(position)).get("question")).toString();
        String bottomTxt = ((String) ((HashMap) activity.updatedData.get(position)).get("correct")).toString();
        String middleTxt = ((String) ((HashMap) activity.updatedData.get(position)).get("user_answer")).toString();
        ((MenuItemHolder) holder).title.setText(topTxt);
        // Follows the same display rule as case 0: prize and detail are shown only when the
        // answers differ, and are set back to VISIBLE then because a recycled row may have hidden
        // them.
        if (middleTxt.equals(bottomTxt)) {
            ((MenuItemHolder) holder).icon.setBackgroundResource(R.drawable.a_icon_correct);
            ((MenuItemHolder) holder).subtitle.setText(bottomTxt);
            ((MenuItemHolder) holder).prize.setVisibility(View.GONE);
            ((MenuItemHolder) holder).detail.setVisibility(View.GONE);
        } else if (!middleTxt.equals(bottomTxt)) {
            ((MenuItemHolder) holder).icon.setBackgroundResource(R.drawable.a_icon_wrong);
            ((MenuItemHolder) holder).subtitle.setText(middleTxt);
            ((MenuItemHolder) holder).prize.setBackgroundResource(R.drawable.a_icon_correct);
            ((MenuItemHolder) holder).detail.setText(bottomTxt);
            ((MenuItemHolder) holder).prize.setVisibility(View.VISIBLE);
            ((MenuItemHolder) holder).detail.setVisibility(View.VISIBLE);
        }
        return rowView;
    }

    /**
     * Binds rowType 6 from VCAnswersV3's answerList. Each entry holds "question", "correct",
     * "answer" and "atype" strings; the user's answer is under "answer" here, not "user_answer" as
     * in getView.
     */
    private final View getAnswersV3Row(int position, View convertView, ViewGroup parent) {
        VCAnswersV3 answersActivity = (VCAnswersV3) this.context;
        View rowView = convertView;
        // Inflates row_answers_v3 and looks up the same ids as case 4, so that layout must define
        // them all.
        if (rowView == null) {
            rowView = ((LayoutInflater) answersActivity.getSystemService("layout_inflater")).inflate(R.layout.row_answers_v3, null);
            holder = new CombinedAnswerRowHolder();
            ((CombinedAnswerRowHolder) holder).rowLayout = (RelativeLayout) rowView.findViewById(R.id.rLayout);
            ((CombinedAnswerRowHolder) holder).questionText = (TextView) rowView.findViewById(R.id.tQuestion);
            ((CombinedAnswerRowHolder) holder).questionImage = (ImageView) rowView.findViewById(R.id.iQuestion);
            ((CombinedAnswerRowHolder) holder).iconA1 = (ImageView) rowView.findViewById(R.id.iconA1);
            ((CombinedAnswerRowHolder) holder).iconA2 = (ImageView) rowView.findViewById(R.id.iconA2);
            ((CombinedAnswerRowHolder) holder).iconA3 = (ImageView) rowView.findViewById(R.id.iconA3);
            ((CombinedAnswerRowHolder) holder).iconA4 = (ImageView) rowView.findViewById(R.id.iconA4);
            ((CombinedAnswerRowHolder) holder).iconA5 = (ImageView) rowView.findViewById(R.id.iconA5);
            ((CombinedAnswerRowHolder) holder).iconA6 = (ImageView) rowView.findViewById(R.id.iconA6);
            ((CombinedAnswerRowHolder) holder).answerIcon = (ImageView) rowView.findViewById(R.id.iAnswer);
            ((CombinedAnswerRowHolder) holder).answerIcon2 = (ImageView) rowView.findViewById(R.id.iAnswer2);
            ((CombinedAnswerRowHolder) holder).answerText = (TextView) rowView.findViewById(R.id.tAnswer);
            ((CombinedAnswerRowHolder) holder).answerText2 = (TextView) rowView.findViewById(R.id.tAnswer2);
            ((CombinedAnswerRowHolder) holder).answerText3 = (TextView) rowView.findViewById(R.id.tAnswer3);
            ((CombinedAnswerRowHolder) holder).answerText4 = (TextView) rowView.findViewById(R.id.tAnswer4);
            // Sizing uses the lgeLayout flag of VCAnswersV3, at 30 or 40 dip, and is applied once
            // at inflation.
            if (!answersActivity.lgeLayout) {
                ((CombinedAnswerRowHolder) holder).questionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                ((CombinedAnswerRowHolder) holder).answerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                ((CombinedAnswerRowHolder) holder).answerText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                ((CombinedAnswerRowHolder) holder).answerText3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                ((CombinedAnswerRowHolder) holder).answerText4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            } else {
                ((CombinedAnswerRowHolder) holder).questionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                ((CombinedAnswerRowHolder) holder).answerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                ((CombinedAnswerRowHolder) holder).answerText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                ((CombinedAnswerRowHolder) holder).answerText3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                ((CombinedAnswerRowHolder) holder).answerText4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            }
            rowView.setTag((CombinedAnswerRowHolder) holder);
        } else {
            holder = (CombinedAnswerRowHolder) rowView.getTag();
        }
        // Reads colors through getResources().getColor instead of QuizUtils, with the same even
        // and odd choice as case 0.
        if (answersActivity.darkMode) {
            if (position % 2 == 0) {
                ((CombinedAnswerRowHolder) holder).rowLayout.setBackgroundColor(answersActivity.getResources().getColor(R.color.grey_60));
            } else {
                ((CombinedAnswerRowHolder) holder).rowLayout.setBackgroundColor(answersActivity.getResources().getColor(R.color.grey_75));
            }
        } else if (position % 2 == 0) {
            ((CombinedAnswerRowHolder) holder).rowLayout.setBackgroundColor(answersActivity.getResources().getColor(R.color.light_blue_300));
        } else {
            ((CombinedAnswerRowHolder) holder).rowLayout.setBackgroundColor(answersActivity.getResources().getColor(R.color.blue_x));
        }
        String topTxt = (String) ((HashMap) answersActivity.answerList.get(position)).get("question");
        String bottomTxt = (String) ((HashMap) answersActivity.answerList.get(position)).get("correct");
        String middleTxt = (String) ((HashMap) answersActivity.answerList.get(position)).get("answer");
        // atype picks the form: "1" shows drawable answers, "2" shows a drawable question with
        // text answers, and any other value, such as "3", shows text only. A null atype throws
        // NullPointerException at equals.
        String answerType = (String) ((HashMap) answersActivity.answerList.get(position)).get("atype");
        // In the "1" form the answer strings are drawable names resolved with getIdentifier. The
        // question stays text, and questionImage is hidden but keeps its space.
        if (answerType.equals("1")) {
            ((CombinedAnswerRowHolder) holder).questionImage.setVisibility(View.INVISIBLE);
            ((CombinedAnswerRowHolder) holder).questionText.setText(topTxt);
            ((CombinedAnswerRowHolder) holder).iconA1.setVisibility(View.VISIBLE);
            ((CombinedAnswerRowHolder) holder).answerIcon.setVisibility(View.VISIBLE);
            ((CombinedAnswerRowHolder) holder).iconA3.setVisibility(View.GONE);
            ((CombinedAnswerRowHolder) holder).iconA4.setVisibility(View.GONE);
            ((CombinedAnswerRowHolder) holder).answerText.setVisibility(View.GONE);
            ((CombinedAnswerRowHolder) holder).answerText2.setVisibility(View.GONE);
            ((CombinedAnswerRowHolder) holder).iconA5.setVisibility(View.GONE);
            ((CombinedAnswerRowHolder) holder).iconA6.setVisibility(View.GONE);
            ((CombinedAnswerRowHolder) holder).answerText3.setVisibility(View.GONE);
            ((CombinedAnswerRowHolder) holder).answerText4.setVisibility(View.GONE);
            // Equal names show one correct drawable. Different names show the user's drawable with
            // the wrong icon, and the correct drawable beside iconA2.
            if (middleTxt.equals(bottomTxt)) {
                ((CombinedAnswerRowHolder) holder).iconA1.setBackgroundResource(R.drawable.a_icon_correct);
                ((CombinedAnswerRowHolder) holder).answerIcon.setBackgroundResource(answersActivity.getResources().getIdentifier(bottomTxt, "drawable", answersActivity.getPackageName()));
                ((CombinedAnswerRowHolder) holder).iconA2.setVisibility(View.GONE);
                ((CombinedAnswerRowHolder) holder).answerIcon2.setVisibility(View.GONE);
            } else if (!middleTxt.equals(bottomTxt)) {
                ((CombinedAnswerRowHolder) holder).iconA1.setBackgroundResource(R.drawable.a_icon_wrong);
                ((CombinedAnswerRowHolder) holder).iconA2.setBackgroundResource(R.drawable.a_icon_correct);
                ((CombinedAnswerRowHolder) holder).answerIcon.setBackgroundResource(answersActivity.getResources().getIdentifier(middleTxt, "drawable", answersActivity.getPackageName()));
                ((CombinedAnswerRowHolder) holder).answerIcon2.setBackgroundResource(answersActivity.getResources().getIdentifier(bottomTxt, "drawable", answersActivity.getPackageName()));
                ((CombinedAnswerRowHolder) holder).iconA2.setVisibility(View.VISIBLE);
                ((CombinedAnswerRowHolder) holder).answerIcon2.setVisibility(View.VISIBLE);
            }
        } else if (answerType.equals("2")) {
            ((CombinedAnswerRowHolder) holder).questionText.setText("");
            ((CombinedAnswerRowHolder) holder).questionImage.setVisibility(View.VISIBLE);
            ((CombinedAnswerRowHolder) holder).questionImage.setBackgroundResource(answersActivity.getResources().getIdentifier(topTxt, "drawable", answersActivity.getPackageName()));
            ((CombinedAnswerRowHolder) holder).iconA1.setVisibility(View.GONE);
            ((CombinedAnswerRowHolder) holder).iconA2.setVisibility(View.GONE);
            ((CombinedAnswerRowHolder) holder).answerIcon.setVisibility(View.GONE);
            ((CombinedAnswerRowHolder) holder).answerIcon2.setVisibility(View.GONE);
            ((CombinedAnswerRowHolder) holder).iconA3.setVisibility(View.VISIBLE);
            ((CombinedAnswerRowHolder) holder).answerText.setVisibility(View.VISIBLE);
            ((CombinedAnswerRowHolder) holder).iconA5.setVisibility(View.GONE);
            ((CombinedAnswerRowHolder) holder).iconA6.setVisibility(View.GONE);
            ((CombinedAnswerRowHolder) holder).answerText3.setVisibility(View.GONE);
            ((CombinedAnswerRowHolder) holder).answerText4.setVisibility(View.GONE);
            // The question string names a drawable in this form, and questionText is emptied so an
            // earlier text form does not leave its question visible.
            if (middleTxt.equals(bottomTxt)) {
                ((CombinedAnswerRowHolder) holder).iconA3.setBackgroundResource(R.drawable.a_icon_correct);
                ((CombinedAnswerRowHolder) holder).answerText.setText(bottomTxt);
                ((CombinedAnswerRowHolder) holder).iconA4.setVisibility(View.GONE);
                ((CombinedAnswerRowHolder) holder).answerText2.setVisibility(View.GONE);
            } else if (!middleTxt.equals(bottomTxt)) {
                ((CombinedAnswerRowHolder) holder).iconA3.setBackgroundResource(R.drawable.a_icon_wrong);
                ((CombinedAnswerRowHolder) holder).iconA4.setBackgroundResource(R.drawable.a_icon_correct);
                ((CombinedAnswerRowHolder) holder).answerText.setText(middleTxt);
                ((CombinedAnswerRowHolder) holder).answerText2.setText(bottomTxt);
                ((CombinedAnswerRowHolder) holder).iconA4.setVisibility(View.VISIBLE);
                ((CombinedAnswerRowHolder) holder).answerText2.setVisibility(View.VISIBLE);
            }
        } else {
            ((CombinedAnswerRowHolder) holder).questionImage.setVisibility(View.INVISIBLE);
            ((CombinedAnswerRowHolder) holder).questionText.setText(topTxt);
            ((CombinedAnswerRowHolder) holder).iconA1.setVisibility(View.GONE);
            ((CombinedAnswerRowHolder) holder).iconA2.setVisibility(View.GONE);
            ((CombinedAnswerRowHolder) holder).answerIcon.setVisibility(View.GONE);
            ((CombinedAnswerRowHolder) holder).answerIcon2.setVisibility(View.GONE);
            ((CombinedAnswerRowHolder) holder).iconA3.setVisibility(View.GONE);
            ((CombinedAnswerRowHolder) holder).iconA4.setVisibility(View.GONE);
            ((CombinedAnswerRowHolder) holder).answerText.setVisibility(View.GONE);
            ((CombinedAnswerRowHolder) holder).answerText2.setVisibility(View.GONE);
            ((CombinedAnswerRowHolder) holder).iconA5.setVisibility(View.VISIBLE);
            ((CombinedAnswerRowHolder) holder).answerText3.setVisibility(View.VISIBLE);
            // In the text-only form the result goes in answerText3 and, when wrong, the correct
            // text goes in answerText4; every view of the other two forms was set GONE above.
            if (middleTxt.equals(bottomTxt)) {
                ((CombinedAnswerRowHolder) holder).iconA5.setBackgroundResource(R.drawable.a_icon_correct);
                ((CombinedAnswerRowHolder) holder).answerText3.setText(bottomTxt);
                ((CombinedAnswerRowHolder) holder).iconA6.setVisibility(View.GONE);
                ((CombinedAnswerRowHolder) holder).answerText4.setVisibility(View.GONE);
            } else if (!middleTxt.equals(bottomTxt)) {
                ((CombinedAnswerRowHolder) holder).iconA5.setBackgroundResource(R.drawable.a_icon_wrong);
                ((CombinedAnswerRowHolder) holder).iconA6.setBackgroundResource(R.drawable.a_icon_correct);
                ((CombinedAnswerRowHolder) holder).answerText3.setText(middleTxt);
                ((CombinedAnswerRowHolder) holder).answerText4.setText(bottomTxt);
                ((CombinedAnswerRowHolder) holder).iconA6.setVisibility(View.VISIBLE);
                ((CombinedAnswerRowHolder) holder).answerText4.setVisibility(View.VISIBLE);
            }
        }
        return rowView;
    }
}
