/*
 * Runs one chat screen, for a single number or for a group, with a paged message list, an input
 * box, an emoticon grid and a group options panel. onCreate reads the intent extras to choose
 * between a one-to-one chat and a group chat, wires the listener classes and starts loader 0,
 * whose cursor reaches onLoadFinished and sets the scroll state. Outgoing messages and group
 * changes are not stored here; they are sent as local broadcasts on the dialer GUI action. Replies
 * come back through the registered MessageReceiver, and pickers return through onActivityResult.
 * Static flags such as messageSent, isResumed and composeText are shared with the helper classes
 * and with every instance.
 */
package com.elvalio.itelmobiledialer.ims;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.database.CallActionManager;
import com.elvalio.itelmobiledialer.dialer.ITelMobileDialerGUI;
import com.elvalio.itelmobiledialer.dialogues.ConfirmDialogue;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.util.ActivityTracker;
import com.elvalio.itelmobiledialer.util.AndroidHelper;
import com.elvalio.itelmobiledialer.util.ContactLookup;
import com.elvalio.itelmobiledialer.util.ContactNumberReader;
import com.elvalio.itelmobiledialer.util.Emoticon;
import com.elvalio.itelmobiledialer.util.Emoticons;
import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class SendMessageActivity extends FragmentActivity implements android.support.v4.app.LoaderManager.LoaderCallbacks,
		PopupWindow.OnDismissListener {
	
	/**
	 * Number of messages in one page; onLoadFinished uses it as the cap for the restore position.
	 */
	private final int pageSize = 50;
	MessageAdapter messageAdapter;
	/**
	 * Cursor row count saved after the last load that scrolled, compared with firstVisibleItem to
	 * tell whether the user was at the old end of the list.
	 */
	private int lastCount = 0;
	int firstVisibleItem = 0;
	int currentPage = 1;
	/**
	 * Page seen by the previous load; onLoadFinished compares it with currentPage to find out
	 * whether a new page was just loaded.
	 */
	private int previousPage = 1;
	boolean needsScroll = false;
	EditText messageInput = null;
	ListView messageList = null;
	private LinearLayout showOptionsLayout = null;
    private ImageView avatarView = null;
    ImageView menuButton;
    ImageView stateIcon = null;
    TextView nameText = null;
    private TextView numberText = null;
    private LinearLayout contactInfoBar = null;
    private ImageButton sendButton = null;
    private ImageButton emoticonButton = null;
    boolean emoticonShown = false;
    
    /**
     * Volatile so that a write from one thread is seen by the others.
     */
    private volatile boolean isActive=true;
    GridView emoticonGrid = null;
    
    String[] participants = null;
    HashSet participantSet;
    HashMap displayNames;
    
    View optionsLayout;
    
    /**
     * Both permissions default to true and are only read from the database when a groupId exists,
     * so a one-to-one chat keeps full controls.
     */
    private boolean canRemoveMembers = true;
    private boolean canSendMessages = true;
    
    private Handler handler;
    
    CallActionManager db;
    
    private final int contactRequestCode = 100;
    
    private String draftText = "";
    
    /**
     * Static fields are shared by all instances of this activity and by the helper classes that
     * take it as a parameter.
     */
    public static Long lastMessageDate;
    public static boolean messageSent = false;
    public static boolean isResumed = false;
	public String number ="";
	public boolean isGroupChat = false;
	String groupName;
	public String groupId;
	public static String composeText = "";
	public static String filterText = "";
	public static boolean contactPickPending = false;
	
	int visiblePosition = 0;
	boolean waitingForLoad = false;

	
	
	/**
	 * Created when the activity is built, registered in onCreate and unregistered in onDestroy, so
	 * exactly one registration exists for each instance.
	 */
	private BroadcastReceiver messageReceiver = new MessageReceiver( SendMessageActivity.this);
	
	/**
	 * Returns the view's bounds in screen coordinates, or null for a null view or when
	 * getLocationOnScreen throws. For example, a view at (10, 200) that is 100 by 40 gives
	 * Rect(10, 200, 110, 240).
	 */
	public static Rect getViewRect(final View view) {
	    if (view == null) return null;
	    final int[] viewLoc = new int[2];
	    try {
	    view.getLocationOnScreen(viewLoc);
	    } catch (final NullPointerException e) {
	        return null;
	    }
	    final Rect viewRect = new Rect();
	    viewRect.left = viewLoc[0];
	    viewRect.top = viewLoc[1];
	    viewRect.right = viewRect.left + view.getWidth();
	    viewRect.bottom = viewRect.top + view.getHeight();
	    return viewRect;
	}
	
	int popupOffsetY; 
	int popupOffsetX;
	int popupPadding;
	int popupMargin;
	
	Rect anchorRect;
	Rect popupRect;
	int displayHeight;
	
	public MessageOptionsPopup optionsPopup;
	
	/**
	 * Sends a single key and value to the dialer GUI as a local broadcast, so only receivers in
	 * this process get it.
	 */
	static void sendDialerIntent(SendMessageActivity activity, String key, String value) {
		Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
		intent.putExtra(key, value);
		LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
	}
	
	/**
	 * Joins the numbers with ";" into one extra, so {"111", "222"} with name "Team" is sent as
	 * {"111;222", "Team"} under "creategroup".
	 */
	static void requestGroupCreation(SendMessageActivity activity, String[] numbers, String groupName) {
		Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
		intent.putExtra("creategroup", new String[]{AndroidHelper.join(";", numbers), groupName});
		LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
	}
	
	/**
	 * Broadcasts the rename before updating the local name and header, so the screen shows the new
	 * name at once without waiting for a reply.
	 */
	static void changeGroupName(SendMessageActivity activity, String newName) {
		activity.sendGroupAction("changegroupname", activity.groupId, newName);
		activity.groupName = newName;
		activity.nameText.setText(newName);
	}
	
	/**
	 * Any earlier fragment tagged "dialog" is removed in the same transaction, so at most one
	 * members dialog is on screen; adding to the back stack lets Back close it.
	 */
	static void showMembersDialog(SendMessageActivity activity, String[] members) {
		android.support.v4.app.FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		Fragment previous = activity.getSupportFragmentManager().findFragmentByTag("dialog");
		if (previous != null) {
			transaction.remove(previous);
		}
		transaction.addToBackStack(null);
		GroupMembersDialog.newInstance(members, activity.groupName, activity.groupId).show(transaction, "dialog");
	}
	
	static void showMessageControls(SendMessageActivity activity) {
		activity.menuButton.setVisibility(View.VISIBLE);
		activity.findViewById(R.id.message_sending_layout).setVisibility(View.VISIBLE);
	}
	
	static void markWaitingForLoad(SendMessageActivity activity) {
		activity.waitingForLoad = true;
	}
	
	/**
	 * Works only while SIPProvider.registered is true, and otherwise shows a toast. Empty text is
	 * ignored. With no groupId the text goes to the normalized peer number as "outgoingmessage",
	 * and otherwise to the group. messageSent tells the next load to scroll to the end.
	 */
	static void sendMessage(SendMessageActivity activity) {
		String text = activity.messageInput.getText().toString();
		activity.findViewById(R.id.emo_pad).setVisibility(View.GONE);
		if (SIPProvider.registered) {
			if (!activity.messageInput.getText().toString().equals("")) {
				messageSent = true;
				if (activity.groupId == null) {
					activity.sendGroupAction("outgoingmessage", activity.db.normalizeNumber(activity.number), text);
				} else {
					activity.sendGroupAction("outgoinggroupmessage", activity.groupId, text);
				}
				activity.messageInput.setText("");
			}
		} else {
			Toast.makeText(activity, R.string.dialer_not_registered, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ims_message);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		handler = new Handler();
		db = CallActionManager.getInstance(SendMessageActivity.this);
		
		groupId = getIntent().getStringExtra("groupid");
		
		groupName = getIntent().getStringExtra("groupname");
		if (groupName==null || groupName.length()==0) groupName="Group";
		number = getIntent().getStringExtra("number");
		number = db.normalizeNumber(number);
		
		boolean createGroup = getIntent().getBooleanExtra("create_group", false);
		
		// Turns dp into pixels for this screen. At density 2.0 the offsets are -80 px and -380 px
		// and the margin is 10 px.
		popupOffsetY = -((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()));
		popupOffsetX = -((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 190, getResources().getDisplayMetrics()));
		popupMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
		
		optionsPopup = new MessageOptionsPopup(this);
		optionsPopup.setOnDismissListener(this);
		
		displayNames = new HashMap();
		
		
		// The raw "number" extra is read again here and decides the mode: when it is missing, the
		// selected-numbers array, if present, makes this a group chat with normalized members.
		if ((number = getIntent().getStringExtra("number"))==null){
			String participantsString[] = getIntent().getStringArrayExtra(KEY_SELECTED_NUMBERS);
			if (participantsString!=null){
				isGroupChat=true;
				participants = new String[participantsString.length];
				
				Log.d("MobileDialer", "Group members "); 
				
				for (int i=0;i<participantsString.length;i++){
					participants[i] = db.normalizeNumber(participantsString[i]);
					
					Log.d("MobileDialer",""+participants[i]); 
				}
			} 
		} else{
			isGroupChat=false;
			number = db.normalizeNumber(number);
		}
		// Attach listeners to the UI components
		showOptionsLayout = (LinearLayout) findViewById(R.id.show_options_layout);
		showOptionsLayout.setVisibility(View.GONE);
		findViewById(R.id.emo_pad).setVisibility(View.GONE);
		messageInput = (EditText) findViewById(R.id.message_out);
		messageInput.setOnEditorActionListener(new EditorActionListener(this));
		messageList = (ListView) findViewById(R.id.message_list);
		messageList.requestFocus();
		
		messageAdapter = new MessageAdapter(this);
		messageList.setAdapter(messageAdapter);
        // Loader 0 delivers the message cursor to onLoadFinished through the callbacks in this
        // class.
        getSupportLoaderManager().initLoader(0, null, this);
		
		sendButton = (ImageButton)findViewById(R.id.button_send);
		sendButton.setOnClickListener(new SendClickListener(this));
		emoticonGrid = (GridView) findViewById(R.id.emo_pad);
		
		int width;
		Display display = getWindowManager().getDefaultDisplay();
		// getSize exists from API 13 on; older devices fall back to getWidth.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
	        Point size = new Point();
	        display.getSize(size);
	        width = size.x;
	    } else {
	        width = display.getWidth();  // deprecated
	    }
		
		// Column count is the screen width divided by a 50 dp cell, rounded down. A 1080 px screen
		// at density 3 gives 1080 / 150 = 7.2, so 7 columns.
		float cellWidth = 50 * getResources().getDisplayMetrics().density;
		int colCount = (int) ((float) width / cellWidth);
		
		emoticonGrid.setNumColumns(colCount);
		emoticonGrid.setAdapter(new EmoticonAdapter(this, Emoticons.list));
		
		emoticonButton = (ImageButton)findViewById(R.id.button_emoticon);
		emoticonButton.setOnClickListener(new EmoticonPadClickListener(this));
		
		stateIcon = (ImageView) findViewById(R.id.state);
        nameText = (TextView) findViewById(R.id.name);
        numberText = (TextView) findViewById(R.id.number);
        
        if(isGroupChat){
        	stateIcon.setVisibility(View.GONE);
        }
        
		// Sets an initial online or offline icon; the presence check below may replace it.
		if(db.getOnlineStatus(number)==1){
			stateIcon.setImageResource(android.R.drawable.presence_online);
		}
		else{
			stateIcon.setImageResource(android.R.drawable.presence_offline);
		}
		
		
		
		if(!isGroupChat){
			String contactName = ContactLookup.getContactName(this,number);
			if (contactName==null || contactName.equals("")){
				nameText.setText(number);
				numberText.setText(R.string.unknown);
				displayNames.put(number,number);
			} else{
				nameText.setText(contactName);
				numberText.setText(number);
				displayNames.put(number,contactName);
			}
		}
		
		else{
			// participants is non-null here, because isGroupChat is only set true after the array
			// has been filled.
			refreshParticipants();
			// A group without an id yet gets a disabled input showing a wait hint; the name comes
			// from the intent, or "Group".
			if(groupId==null){
				nameText.setText(groupName);
				messageInput.setEnabled(false);
				messageInput.setHint("Please wait...");
			} else{
				
				groupName = CallActionManager.getInstance(this).getGroupName(groupId);
				
				nameText.setText(groupName);
			}
		}
        
        int presence;
        
		// Presence codes map to icons: 1 online, 2 busy, 3 away, 4 offline. Any other value keeps
		// the icon chosen above.
		if ((presence=db.getPresence(number))==1){
			stateIcon.setImageResource(android.R.drawable.presence_online);
		} else if (presence==4) {
			stateIcon.setImageResource(android.R.drawable.presence_offline);
		} else if (presence==2) {
			stateIcon.setImageResource(android.R.drawable.presence_busy);
		} else if (presence==3) {
			stateIcon.setImageResource(android.R.drawable.presence_away);
		}
		
	    contactInfoBar = (LinearLayout) findViewById(R.id.contact_info_bar);
	    contactInfoBar.setOnClickListener(new ContactInfoClickListener(this));
	    
	    menuButton = (ImageView) findViewById(R.id.imageViewMenu);
	    menuButton.setOnClickListener(new MenuClickListener(this));
	    
	    optionsLayout = findViewById(R.id.include_options_layout);
	    
		TextView addPeopleView = (TextView)findViewById(R.id.textViewAddPeople);
		TextView leaveChatView = (TextView)findViewById(R.id.textViewLeaveChat);
		TextView removePeopleView = (TextView)findViewById(R.id.textViewRemovePeople);
		TextView changeNameView = (TextView)findViewById(R.id.textViewChangeGroupName);
		
		// Leave, remove and rename only apply to groups; adding people stays available in
		// one-to-one chats.
		if (!isGroupChat){
			leaveChatView.setVisibility(View.GONE);
			removePeopleView.setVisibility(View.GONE);
			changeNameView.setVisibility(View.GONE);
		}
		
		if(groupId!=null){
			canRemoveMembers = (CallActionManager.getInstance(this).getRemovePermission(groupId)==1);		
			canSendMessages = (CallActionManager.getInstance(this).getSendPermission(groupId)==1);
		}
		
		// A group without send permission loses both the menu button and the whole sending row.
		if(!canSendMessages){
			menuButton.setVisibility(View.GONE);
			findViewById(R.id.message_sending_layout).setVisibility(View.GONE);
		}
	    
	    if(!canRemoveMembers) removePeopleView.setVisibility(View.GONE);
	    
	    optionsLayout = findViewById(R.id.include_options_layout);
		
		addPeopleView.setOnClickListener(new AddPeopleClickListener(this));	
		removePeopleView.setOnClickListener(new RemovePeopleClickListener(this));
		leaveChatView.setOnClickListener(new LeaveChatClickListener(this));
		changeNameView.setOnClickListener(new ChangeGroupNameClickListener(this));
		
		// A "compose" extra fills the input with a draft, as done when the chat is reopened from a
		// contact pick.
		if (getIntent().hasExtra("compose")){
			draftText = getIntent().getStringExtra("compose");
			messageInput.setText(draftText);
		}
		
		// Registered before the status request below is broadcast on the same action, so this
		// activity's receiver is listening when the reply arrives.
		LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter("com.elvalio.itelmobiledialer.messageintent"));
		
		Intent statusRequestIntent = new Intent("com.elvalio.itelmobiledialer.messageintent");
	     
		statusRequestIntent.putExtra("changestatus", true);
		
		LocalBroadcastManager.getInstance(this).sendBroadcast(statusRequestIntent);
		
		updateStatus(ITelMobileDialerGUI.statusText);
		
		setOnlineIndicator(SIPProvider.registered);
		
		displayHeight = AndroidHelper.getDisplayHeight(this);
		
		// Group creation is posted 100 ms later instead of being run inside onCreate.
		if(createGroup){
			handler.postDelayed(new CreateGroupTask(this), 100);
		}
		participantSet = new HashSet();
		
		
	}
	
	/**
	 * Maps each participant to its contact name in displayNames, or to its own number when no name
	 * exists, and shows the count, for example "3 participants". An empty list hides the input
	 * box.
	 */
	final void refreshParticipants(){
		String displayNames = "";
		String contactName;
		for(int i=0;i<participants.length;i++){
			contactName = ContactLookup.getContactName(this, participants[i]);
			String curSep = i<(participants.length-1)?", ":"";
			if (contactName!=null && !contactName.equals("")){
				displayNames+=contactName+curSep;
				this.displayNames.put(participants[i],contactName);
			} else {
				displayNames+=participants[i]+curSep;
				this.displayNames.put(participants[i],participants[i]);
			}
		}
		numberText.setText(""+participants.length+" participants");
		
		if (participants.length<=0) messageInput.setVisibility(View.GONE);
		else messageInput.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Flips the options panel between GONE and VISIBLE; any other visibility state is treated as
	 * visible and hidden.
	 */
	final void toggleOptions(){
		if (optionsLayout.getVisibility() == View.GONE) optionsLayout.setVisibility(View.VISIBLE);
		else optionsLayout.setVisibility(View.GONE);
	}
	
	public final static String KEY_SELECTED_NUMBERS = "selectednumbers";
	
	@Override
	public final android.support.v4.content.Loader onCreateLoader(int id, Bundle args) {
	            // The loader id and args are ignored, so every call builds the same message
	            // loader.
	            return new MessageCursorLoader(this, SendMessageActivity.this);
	    }

	    @Override
	    public final void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
	    	    	
	    	final Cursor cursor = (Cursor)data;
	    	
	    	 if (cursor != null) {

	    		// The new cursor goes to the adapter first, so the scroll tasks posted below run
	    		// against the new rows.
	    		messageAdapter.swapCursor(cursor);
	    		
	    		// The restore position is capped at one page. firstVisibleItem 12 gives position
	    		// 12 with a scroll, while 70 gives 50 and no scroll.
	    		if (firstVisibleItem < pageSize)
	    		{
	    			visiblePosition = firstVisibleItem;
	    			needsScroll = true;
	    		}
	    		else
	    		{
	    			visiblePosition = pageSize;
	    			needsScroll = false;
	    		}
	    		
	    		Log.d("Position",""+visiblePosition);
	    		
	    		if (waitingForLoad)
	    		{
			    	// A load that follows a send always jumps to the end. Otherwise a page change
			    	// scrolls to the kept position, or to the last page when the user was at the
			    	// old end (firstVisibleItem == lastCount).
			    	if (messageSent)
			    	{
			    		messageList.post(new ScrollToEndTask(this));
			    		lastCount = cursor.getCount();
			    	}
			    	else
			    	{
			    		if (currentPage != previousPage && firstVisibleItem != lastCount)
			    		{
			    			messageList.post(new ScrollToPositionTask(this));
			    			lastCount = cursor.getCount();
			    		}
			    		else if (currentPage != previousPage && firstVisibleItem == lastCount)
			    		{
			    			needsScroll=true;
			    			messageList.post(new ScrollToLastPageTask(this));
			    		}
			    		
			    		else if (currentPage == previousPage && firstVisibleItem == previousPage)
			    		{
			    			needsScroll=true;
			    		}
			    		
			    	}
	    		}
	    			// Cleared after every non-null load, whether or not waitingForLoad was set, so
	    			// one send causes at most one jump to the end.
	    			messageSent = false;
	    		
	    		previousPage = currentPage;
	    		
	    	 }
	    }

	    @Override
	    public final void onLoaderReset(android.support.v4.content.Loader loader) {
	    	// Releases the adapter's cursor when the loader data becomes invalid.
	    	messageAdapter.swapCursor(null);
	    	
	    	
	    }
	      
	
	/**
	 * position indexes Emoticons.list, the same list given to the grid adapter. The shortcut is
	 * added to the end of the text and the cursor moves after it.
	 */
	public final void insertEmoticon(int position){
	    	Emoticon emo = (Emoticon) Emoticons.list.get(position);
	    	messageInput.setText(messageInput.getText()+emo.shortcut);
	    	messageInput.setSelection(messageInput.length());
	}
	    
	  /**
	   * Posts to the handler made in onCreate, so it can be called from any thread once onCreate
	   * has run.
	   */
	  public final void updateStatus(final String status) {
	    	handler.post(new InfoTextUpdater(this, status));
	}
	  
	  public final void setOnlineIndicator(final boolean active) {
	    	
	    	final int resId = active ? R.drawable.active : R.drawable.inactive;
	    	handler.post(new RegistrationStatusUpdater(this, resId));
	    	
	}
	  
	  /**
	   * Packs two values into one String[] extra under key and sends it to the dialer GUI as a
	   * local broadcast.
	   */
	  private void sendGroupAction(String key, String value1, String value2){
		  	Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
			intent.putExtra(key, new String[]{value1, value2});
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	  }
	  
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  // Request 1001 is the add-people picker. A group gets the new members joined with ";". A
		  // one-to-one chat closes and reopens as a new group of the picked numbers plus the
		  // current peer, with create_group set.
		  if(requestCode==1001){
			  if(resultCode==Activity.RESULT_OK){
				  ArrayList<String> numbers=  data.getStringArrayListExtra(KEY_SELECTED_NUMBERS);
				  String groupName = data.getStringExtra("groupname");
				  
				  if(isGroupChat==true){
					  sendGroupAction("addgroupmember",groupId, AndroidHelper.join(";", numbers.toArray(new String[numbers.size()])));
				  } else {
					  
					  finish();
					  
					  numbers.add(number);
					  
					  Log.d("MobileDialer","Selected numbers "+numbers);
					  
					 final Intent intent = new Intent(this,SendMessageActivity.class);
					  intent.putExtra(KEY_SELECTED_NUMBERS,numbers.toArray(new String[numbers.size()]));
					  intent.putExtra("groupname",groupName);
					  intent.putExtra("create_group",true);
					  startActivity(intent);
				  }
			  } 
		  } else if (requestCode == 1002) {
			  if (resultCode==Activity.RESULT_OK){
				  ArrayList<String> numbers=  data.getStringArrayListExtra(KEY_SELECTED_NUMBERS);
				  sendGroupAction("removegroupmember", groupId, AndroidHelper.join(";", numbers.toArray(new String[numbers.size()])));
			  }
		  } else if(requestCode == contactRequestCode){
			  if (resultCode == Activity.RESULT_OK) {
	              
				  	Bundle bundle;
					Intent activityIntent;
					
					List<String> numberList = new LinkedList<String>();
			
				    Uri contactData = data.getData();
				    ContactNumberReader contactNumberReader = ContactNumberReader.getInstance();
				    numberList = contactNumberReader.readNumbers(this, contactData);
				  
				     // Fewer than two entries means no number was found. With exactly two, the
				     // entry at index 1 is used after removing non-digits, so "+44 20-1234"
				     // becomes "44201234". More entries open a chooser dialog.
				     if(numberList.size()<2){
				    	 	Toast.makeText(this, R.string.no_number_found, Toast.LENGTH_LONG).show();
				     }
				    else if (numberList.size() == 2) {
				    	Intent intent = new Intent(this, SendMessageActivity.class);
		    			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		    			intent.putExtra("number", numberList.get(1).replaceAll("\\D", ""));
		    			intent.putExtra("compose", composeText);
		    			startActivity(intent);
				    }
			    	else {

						bundle = new Bundle();
						bundle.putSerializable("PhoneList", (Serializable) numberList);
	
					 
					activityIntent = new Intent(this,
							ConfirmDialogue.class);
					activityIntent.putExtra("Action",
							"PickFromMultipleContactsForText");
					activityIntent.putExtra("ListOfNumbers", bundle);
	
					startActivityForResult(activityIntent, 0);

		
			    	}
	          } else if (resultCode == Activity.RESULT_CANCELED) {
	           
	        	  Toast.makeText(this, "No contacts selected.", Toast.LENGTH_SHORT).show();
	              
	          }
		  }
		  // Runs for every request code, including 0 from the chooser dialog; its "NumberPicked"
		  // opens a chat for that number, stripped of non-digits, with the shared draft.
		  if (data != null)
			{
				if (data.hasExtra("Return Action"))
				{
					if (data.getStringExtra("Return Action").equals("PickFromMultipleContactsForText"))
					{
				    	Intent intent = new Intent(this, SendMessageActivity.class);
					    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					    intent.putExtra("number", data.getStringExtra("NumberPicked").replaceAll("\\D", ""));
					    intent.putExtra("compose", composeText);
					    startActivity(intent);
					}	
				}
			}
	  }
	  
	    @Override
	    public void onBackPressed() {
	        // Back first closes the emoticon grid, then the options panel, and only then leaves
	        // the screen.
	        if (emoticonGrid.getVisibility() == View.VISIBLE) {
	        	emoticonGrid.setVisibility(View.GONE);
	        } else if(optionsLayout.getVisibility()==View.VISIBLE){
	        	optionsLayout.setVisibility(View.GONE);
	        } else {
	        	super.onBackPressed();
	        }
	    }

		@Override
		protected void onDestroy() {
			// Matches the registration in onCreate, so the receiver does not outlive the activity.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
			number="";
			super.onDestroy();
		}
		
		@Override
		protected void onResume() {
			// Static flag that other code reads to know whether a chat screen is in the
			// foreground; onPause clears it.
			isResumed = true;
			super.onResume();
                showOptionsLayout.setVisibility(View.GONE);
				
	        ActivityTracker.activityResumed();
		}

			

		@Override
	    protected void onPause() {
	        super.onPause();
	        isResumed = false;
	    }
			
			@Override
			protected void onUserLeaveHint () {
				super.onUserLeaveHint();
				
				ActivityTracker.userLeaving();
			}
			
			@Override public boolean onPrepareOptionsMenu (Menu menu) {
				// Each time the menu is prepared, the options panel is toggled instead of showing
				// a standard menu.
				toggleOptions();
				return super.onPrepareOptionsMenu(menu);
			}

		@Override
		public void onDismiss() {
			// The flag is cleared before the contacts picker starts, so one pending request opens
			// the picker once; its result comes back as contactRequestCode.
			if(contactPickPending){
				contactPickPending=false;
				 Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI); 
			        startActivityForResult(intent, contactRequestCode); 
			}
		}
}
