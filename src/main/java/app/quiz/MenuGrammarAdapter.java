/*
 * Feeds an expandable list with one header row per entry of groups and one child row per name
 * listed for that group. childrenByGroup, scoresByGroup and attemptsByGroup are all keyed by the
 * group string. For each group their lists are read at the same child position, so they must line
 * up and be at least as long as the children list. Header rows show a star icon sized to
 * headerIconSize on one of three rotating circle backgrounds. Child rows show prefix plus the
 * name, a percent score and a crown or prize image.
 */
package app.quiz;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvivel.dalvivel.VCMenuGrammarExp;
import com.silvermoonapps.learnchineselanguageguide.R;

import java.util.HashMap;
import java.util.List;

public final class MenuGrammarAdapter extends BaseExpandableListAdapter {

	/**
	 * Used here only to reach the layout inflater service.
	 */
	public VCMenuGrammarExp activity;
    // Strings with set names
    public String[] groups;
    // Strings for set children
    public HashMap childrenByGroup;
    // Strings set scores
    public HashMap scoresByGroup;
    // Strings set attempts 
    public HashMap attemptsByGroup;
    // Header icon size
	public int headerIconSize;
	// Large text mode 
	public boolean largeText;
	// Prefix for set names
	public String prefix;
	// Hide crown images for unattempted sets
	public boolean noCrown;

	public MenuGrammarAdapter(VCMenuGrammarExp activity, String[] groups, HashMap childrenByGroup, HashMap scoresByGroup, HashMap attemptsByGroup, int headerIconSize, boolean noCrown, boolean largeText) {
		this.activity = activity; this.groups = groups; this.childrenByGroup = childrenByGroup; this.scoresByGroup = scoresByGroup;
		// prefix is not a constructor argument and always starts as the empty string.
		this.attemptsByGroup = attemptsByGroup; this.headerIconSize = headerIconSize; this.noCrown = noCrown; this.largeText = largeText; this.prefix = "";
	}
  
  @Override
  public final Object getChild(int groupPosition, int childPosition) {
		// The child list is found by the group's string, not its index; a group missing from the
		// map gives null and then a NullPointerException.
		return ((List) this.childrenByGroup.get(this.groups[groupPosition])).get(childPosition);
	}

  @Override
  public final long getChildId(int groupPosition, int childPosition) {
    // Ids are plain positions, which is why hasStableIds returns false.
    return childPosition;
  }

  @Override
  public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Menu expanded list...
		String[] theGroups = this.groups;
		String theChild = ((String)getChild(groupPosition, childPosition));
		
		// Create a new row when the convertView view is null
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
			convertView = inflater.inflate(R.layout.row_child, null);
		}

		// get text views and icon...
		TextView textSetName = (TextView) convertView.findViewById(R.id.tSetName);
		TextView textScore = (TextView) convertView.findViewById(R.id.tScore);
		ImageView iCup = (ImageView) convertView.findViewById(R.id.iCup);
		
		// Text sizes for large text mode....
		if(!largeText){
			// Both branches set a size on every call, because a recycled row still carries
			// whatever size it was given last.
			textSetName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
			textScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		}else{
			textSetName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
			textScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
		}
		
		// Set Name
		textSetName.setText(prefix+theChild);
		
		// Score and prize...
		List scoreValues = ((List) this.scoresByGroup.get(theGroups[groupPosition]));
		// Scores are stored as strings and parsed here, so a non-numeric entry throws
		// NumberFormatException; a stored "40" is shown as 40%.
		int thisScore = Integer.parseInt((String) scoreValues.get(childPosition)); 
		textScore.setText(thisScore+"%");
		
		// Crown if not attempted, otherwise prize image by score...
		List attemptValues = ((List) this.attemptsByGroup.get(theGroups[groupPosition]));
		int thisAttempts = Integer.parseInt((String) attemptValues.get(childPosition));
		// With noCrown true, an unattempted set skips the crown and goes through the score ladder,
		// so a score of 0 still gets the arrow.
		if(thisAttempts==0 && !noCrown){
			iCup.setBackgroundResource(R.drawable.a_crown);								
		}else{
			// Ladder: 0 arrow, 100 turquoise gem, below 25 grapes, 25–36 strawberry, 37–49 silver
			// cup, 50–61 gold cup, 62–74 red gem, 75–86 green gem, 87–99 pink gem. For example, 40
			// fails the test for under 37 and passes the test for under 50, so it gets the silver
			// cup. A negative score lands on grapes, and a score above 100 matches no branch and
			// leaves the view's background unchanged.
			if(thisScore==0){
				iCup.setBackgroundResource(R.drawable.a_icon_arrow);	
			}else if(thisScore==100){
				iCup.setBackgroundResource(R.drawable.a_prize_gemturq);	
			}else if(thisScore<25){
				iCup.setBackgroundResource(R.drawable.a_prize_grapes);	
			}else if(thisScore<37){
				iCup.setBackgroundResource(R.drawable.a_prize_strawberry);	
			}else if(thisScore<50){
				iCup.setBackgroundResource(R.drawable.a_prize_silvercup);	
			}else if(thisScore<62){
				iCup.setBackgroundResource(R.drawable.a_prize_goldcup);	
			}else if(thisScore<75){
				iCup.setBackgroundResource(R.drawable.a_prize_gemred);	
			}else if(thisScore<87){
				iCup.setBackgroundResource(R.drawable.a_prize_gemgreen);	
			}else if(thisScore<100){
				iCup.setBackgroundResource(R.drawable.a_prize_gempink);	
			}
		}
		   
		return convertView;
  }

  @Override
  public final int getChildrenCount(int groupPosition) {
    // The count comes only from the children list; the score and attempt lists are not checked
    // against it.
    return ((List) this.childrenByGroup.get(this.groups[groupPosition])).size();
  }

	@Override
	public final Object getGroup(int groupPosition) {
		return this.groups[groupPosition];
	}

  @Override
  public final int getGroupCount() {
    return this.groups.length;
  }

  @Override
  public final long getGroupId(int groupPosition) {
    return groupPosition;
  }

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Menu expanded list...
		int iconSize = this.headerIconSize;
		String theGroup = ((String)getGroup(groupPosition));
		
		// Create a new row when the convertView view is null
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
			convertView = inflater.inflate(R.layout.row_parent, null);
		}

		// get text views and icon...
		ImageView iIcon = (ImageView) convertView.findViewById(R.id.iIcon);
		TextView textSetName = (TextView) convertView.findViewById(R.id.tSetName);
		TextView textScore = (TextView) convertView.findViewById(R.id.tScore);
		
		// Set header icon size and the 'star' icon...	    
	    iIcon.requestLayout();
	    iIcon.getLayoutParams().height = iconSize;
	    iIcon.getLayoutParams().width = iconSize;
	    
	    // Text sizes for large text mode....
		if(!largeText){
			textSetName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
		}else{
			textSetName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
		}
		iIcon.setImageResource(R.drawable.mi_star);
		// The background cycles with groupPosition % 3: positions 0, 3 and 6 get
		// a_circle_m_o16_sel, 1 and 4 get a_circle_m_p16_sel, and 2 and 5 get a_circle_m_pp16_sel.
		if((groupPosition%3)==0){
			iIcon.setBackgroundResource(R.drawable.a_circle_m_o16_sel);
		}else if((groupPosition%3)==1){
			iIcon.setBackgroundResource(R.drawable.a_circle_m_p16_sel);
		}else if((groupPosition%3)==2){
			iIcon.setBackgroundResource(R.drawable.a_circle_m_pp16_sel);
		}		
		
		textSetName.setText(theGroup);
		// INVISIBLE hides the header's score but keeps its space in the row.
		textScore.setVisibility(View.INVISIBLE);
			
		return convertView;
	}

  @Override
  public final boolean hasStableIds() {
    return false;
  }

  @Override
  public final boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }
}
