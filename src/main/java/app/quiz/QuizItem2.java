package app.quiz;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * One multiple-choice question. choiceIndex is the position of item within choices.
 */
public final class QuizItem2 {
    public ListItem item;
    public int choiceIndex;
    public ArrayList choices;

    /**
     * For each entry titled "1", builds a map for a fill-in-the-blank question. Two
     * comma-separated pieces of extra are replaced by "[..]". Keys: a and u (author, url), s1
     * (extra as given), a1 (extra without commas), o1 and o2 (the removed pieces) and q1 (the
     * puzzle). With support, r1, ar1, or1, or2 and qr1 are also built from extraReading.
     */
    public static ArrayList buildFillBlankQuestions(ArrayList dataList, boolean support) {
        ArrayList<Map> tempMapList = new ArrayList<Map>();
        String sAnswer = "";
        String item1 = "";

        String sAnswerReading = "";

        ArrayList<String> itemList = new ArrayList<String>(); // list for one set of contents of question
        ArrayList<String> itemListSort = new ArrayList<String>(); // temporary list for sorting so list stays unsorted
        ArrayList<String> itemListRead = new ArrayList<String>(); // list for readings
        Map<String, String> tempMap = new HashMap<String, String>();

        for (int i = 0; i < dataList.size(); i++) { // loop through block of data from ArrayList
            if (((ListItem) dataList.get(i)).title.equals("1")) { // get all entries with type 1
                sAnswer = ((ListItem) dataList.get(i)).extra; // get characters to check
                if (support) {
                    sAnswerReading = ((ListItem) dataList.get(i)).extraReading;
                }
                tempMap = new HashMap<String, String>();

                // The length check includes commas, and extra must split into at least two pieces
                // or get(1) throws. Entries that fail the check still add an empty map.
                if (sAnswer.length() > 1) { // fill only rows with more than one character
                    tempMap.put("a", ((ListItem)dataList.get(i)).author);
                    tempMap.put("u", ((ListItem)dataList.get(i)).url);

                    tempMap.put("s1", sAnswer); // character string
                    sAnswer = sAnswer.replace(",", ""); // remove comma separators
                    tempMap.put("a1", sAnswer); // character string without commas

                    itemList = new ArrayList(Arrays.asList(((ListItem)dataList.get(i)).extra.split(","))); // list of chars, split using , as delimeter
                    itemListSort = new ArrayList(Arrays.asList(((ListItem)dataList.get(i)).extra.split(","))); // additional list of chars, split using , as delimeter

                    // Only the copy is shuffled, so itemList keeps the original order for
                    // rebuilding the sentence.
                    Collections.shuffle(itemListSort); // shuffle temporary list to get random order
                    String o1 = itemListSort.get(0);
                    String o2 = itemListSort.get(1);
                    tempMap.put("o1", o1); // add first random choice to map
                    tempMap.put("o2", o2); // add second random choice to map

                    // get index of chosen characters, replace in sequence, with code (not the actual character), and rebuild string with no commas
                    int index1 = itemList.indexOf(o1);
                    // Replacing before the second indexOf means a repeated piece finds its other
                    // occurrence. Example: "a,b,c,d" with o1 "c" and o2 "a" gives q1 "[..]b[..]d"
                    // and a1 "abcd".
                    itemList.set(index1,"[..]"); // first choice
                    int index2 = itemList.indexOf(o2);
                    itemList.set(index2,"[..]"); // second choice

                    item1 = "";
                    for (int j = 0; j < itemList.size(); j++) { // loop through all characters and add to string
                        item1 = new StringBuilder(item1).append(itemList.get(j)).toString();
                    }
                    tempMap.put("q1", item1); // add string to map

                    if (support) {
                        sAnswerReading = ((ListItem) dataList.get(i)).extraReading; // get reading
                        tempMap.put("r1", ((ListItem) dataList.get(i)).extra + "\n" + sAnswerReading);
                        tempMap.put("ar1", sAnswer.replace(",", "") + "\n" + sAnswerReading.replace(",", "")); // reading correct (without commas)

                        itemListRead = new ArrayList(Arrays.asList(((ListItem)dataList.get(i)).extraReading.split(",")));
                        itemListRead = new ArrayList(Arrays.asList(((ListItem)dataList.get(i)).extraReading.split(",")));
                        // The trailing newline puts the reading line under the puzzle, so qr1 is
                        // q1 plus a newline plus the reading.
                        item1 = item1 + "\n";

                        // second part of reading
                        String rd1 = itemListRead.get(index1) + "";
                        String rd2 = itemListRead.get(index2) + "";
                        tempMap.put("or1", o1 + "\n" + rd1);
                        tempMap.put("or2", o2 + "\n" + rd2);

                        // get index of chosen characters, replace in sequence, with code (not the actual character), and rebuild string with no commas
                        itemListRead.set(index1,"[..]"); // first choice
                        itemListRead.set(index2,"[..]"); // second choice
                        for (int k = 0; k < itemListRead.size(); k++) { // loop through all characters and add to string
                            item1 = new StringBuilder(item1).append(itemListRead.get(k)).toString();
                        }
                        tempMap.put("qr1", item1); // add string to map
                    }
                }
                tempMapList.add(tempMap);
            }
        }
        // Question order is random on every call.
        Collections.shuffle(tempMapList); // shuffle order of questions
        return tempMapList;
    }

    /**
     * Only entries titled "0" are used to build questions. scriptType 2 or 5 gives 4 two-choice, 8
     * four-choice and 8 three-choice questions, 20 in all. Every other scriptType gives 3 of each,
     * 9 in all.
     */
    public static ArrayList buildQuizSet(ArrayList itemList, int scriptType) {
        ArrayList<ListItem> termListWords = new ArrayList<ListItem>(); // entries of type 0
        ArrayList<ListItem> termListSent = new ArrayList<ListItem>(); // all other entries

        int size = itemList.size();
        for (int i = 0; i < size; i++) {
            if (((ListItem) itemList.get(i)).title.equals("0")) { // words
                termListWords.add((ListItem) itemList.get(i)); // add entries to vocabulary list as list item
            } else {
                termListSent.add((ListItem) itemList.get(i)); // add entries to sentence list as list item
            }
        }

        int choiceTotal;
        int qCount1;
        int qCount2;

        ArrayList questionItemList = new ArrayList<QuizItem2>(); // list for questions
        ArrayList questionItemListTemp = new ArrayList<QuizItem2>();
        if (scriptType == 2 || scriptType == 5) {
            qCount1 = 4;
            qCount2 = 8;
            choiceTotal = 2;
        } else {
            qCount1 = 3;
            qCount2 = 3;
            choiceTotal = 2;
        }
        questionItemListTemp = buildChoices(termListWords, qCount1, choiceTotal); // generate first set of questions, with choices
        questionItemList.addAll(questionItemListTemp);
        questionItemListTemp = buildChoices(termListWords, qCount2, 4); // second set, returns list when complete, must be ArrayList, with 4 choices
        questionItemList.addAll(questionItemListTemp);
        questionItemListTemp = buildChoices(termListWords, qCount2, 3); // third set, returns list when complete, must be ArrayList
        questionItemList.addAll(questionItemListTemp);

        return questionItemList;
    }

    /**
     * Shuffles itemList in place, so the caller's list order changes. The list needs at least
     * questionCount entries and at least choiceTotal entries overall. Because each call
     * reshuffles, the same word may be the answer in more than one set.
     */
    public static ArrayList buildChoices(ArrayList itemList, int questionCount, int choiceTotal) {
        ArrayList choices; // current selected item's remaining choices
        ArrayList quizset = new ArrayList<>(); // all questions and choices as quizset object
        ListItem listItem; // list item to set

        ArrayList tList = itemList;
        QuizItem2 quizItem; // quiz item to add and return

        Collections.shuffle(tList);
        int choiceIndex;
        for (int i = 0; i < questionCount; i++) { // loop through list
            choices = new ArrayList(tList); // all remaining list items as choices
            listItem = (ListItem)tList.get(i); // get list item to get correct answer
            // remove drops the first element equal to the answer, leaving only distractors.
            choices.remove(listItem); // remove correct answer from remaining choices

            Collections.shuffle(choices); // shuffle remaining items
            // choiceTotal must be 2, 3 or 4. Any other value leaves choices empty while
            // choiceIndex is still drawn. Example: total 3 and index 1 gives [distractor0, answer,
            // distractor1].
            choiceIndex = new Random().nextInt(choiceTotal); // get a random index for position of correct answer

            ArrayList tempChoices = new ArrayList(); // temporary choices
            if (choiceTotal == 2) {
                if (choiceIndex == 0) { // if correct answer is first choice, add to choices first
                    tempChoices.add(0,listItem);
                    tempChoices.add(1,(ListItem) choices.get(0));
                } else { // if correct answer is last choice, add to list last
                    tempChoices.add(0,(ListItem) choices.get(0));
                    tempChoices.add(1,listItem);
                }
            } else if (choiceTotal == 3) {
                if (choiceIndex == 0) { // if correct answer is first choice, add to choices first
                    tempChoices.add(0, listItem);
                    tempChoices.add(1, (ListItem) choices.get(0));
                    tempChoices.add(2, (ListItem) choices.get(1));
                } else if (choiceIndex == 1) { // if correct answer is second choice, add to list second
                    tempChoices.add(0, (ListItem) choices.get(0));
                    tempChoices.add(1, listItem);
                    tempChoices.add(2, (ListItem) choices.get(1));
                } else {
                    tempChoices.add(0, (ListItem) choices.get(0));
                    tempChoices.add(1, (ListItem) choices.get(1));
                    tempChoices.add(2, listItem);
                }
            } else if (choiceTotal == 4) {
                if (choiceIndex == 0) { // if correct answer is first choice, add to choices first
                    tempChoices.add(0,listItem);
                    tempChoices.add(1,(ListItem) choices.get(0));
                    tempChoices.add(2,(ListItem) choices.get(1));
                    tempChoices.add(3,(ListItem) choices.get(2));
                } else if (choiceIndex == 1) {
                    tempChoices.add(0,(ListItem) choices.get(0));
                    tempChoices.add(1,listItem);
                    tempChoices.add(2,(ListItem) choices.get(1));
                    tempChoices.add(3,(ListItem) choices.get(2));
                } else if (choiceIndex == 2) {
                    tempChoices.add(0,(ListItem) choices.get(0));
                    tempChoices.add(1,(ListItem) choices.get(1));
                    tempChoices.add(2,listItem);
                    tempChoices.add(3,(ListItem) choices.get(2));
                } else {
                    tempChoices.add(0,(ListItem) choices.get(0));
                    tempChoices.add(1,(ListItem) choices.get(1));
                    tempChoices.add(2,(ListItem) choices.get(2));
                    tempChoices.add(3,listItem);
                }
            }

            // add item to object and add object to list
            quizItem = new QuizItem2();
            quizItem.item = listItem;
            quizItem.choiceIndex = choiceIndex;
            quizItem.choices = tempChoices;
            quizset.add(quizItem);
        }
        Collections.shuffle(quizset);
        return quizset;
    }
}
