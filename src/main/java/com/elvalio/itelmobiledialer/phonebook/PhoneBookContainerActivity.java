/*
 * Hosts the phone book inside a parent RootActivity and swaps its fragments. onCreate adds the
 * list fragment to fragment_container when the layout has one. Otherwise the layout holds both
 * panes, and showDetails refreshes the details fragment already in place. In one-pane mode,
 * showDetails replaces the list with a new details fragment on the back stack. Back handling first
 * hides the options panel, then pops that back stack, and passes the press to the parent only when
 * no details are shown.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ListView;

import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

public class PhoneBookContainerActivity extends FragmentActivity implements DetailsDisplayListener
{
	private PhoneBookFrargment phoneBookFragment;
	@Override
	public final void showDetails(Bundle args)
	{
		// If showdetails_fragment view is available , then we have two
		// fragments in our view. So, if showdetails_fragment view already
		// available then we need to update it's view.
		ShowDetailsFragment showDetailsFragment = (ShowDetailsFragment) getSupportFragmentManager()
				.findFragmentById(R.id.showdetails_fragment);
		// A non-null result means the layout embeds the details pane beside the list, so it is
		// refreshed in place rather than replaced.
		if (showDetailsFragment != null)
		{
			showDetailsFragment.updateDetails(args);
		}
		else
		{
			// Else, means showdetails_fragment is not found, so we put a new
			// one into the fragment container and add it to the back stack.

			showDetailsFragment = new ShowDetailsFragment();
			showDetailsFragment.setArguments(args);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

			// The tag lets hideShowOptions and onBackPressed find this fragment later, since it
			// carries no showdetails_fragment id.
			transaction.replace(R.id.fragment_container, showDetailsFragment,
					"showDetailsFragment");
			// The back stack entry lets super.onBackPressed bring the list fragment back.
			transaction.addToBackStack((String) null);
			transaction.commit();
		}
	}
	public final void hideShowOptions()
	{
		Fragment showDetailsFragment = getSupportFragmentManager().findFragmentById(R.id.showdetails_fragment);
		// Details count as shown either when embedded by id or when added by showDetails under its
		// tag.
		boolean detailsVisible = (showDetailsFragment != null)
				|| (getSupportFragmentManager().findFragmentByTag("showDetailsFragment") != null);

		if (detailsVisible)
		{
			View showOptionView = findViewById(R.id.show_options_layout);
			ListView phoneNoListView = (ListView) findViewById(R.id.phoneno);

			if (showOptionView != null)
			{
				if (showOptionView.getVisibility() == View.VISIBLE)
				{
					showOptionView.setVisibility(View.GONE);
					phoneNoListView.setClickable(true);
				}
				else
				{
					super.onBackPressed();
				}
			}
		}
	}
	
	/**
	 * The cast requires this activity to be hosted with a RootActivity as its parent.
	 */
	public final void goToDialer()
	{
		((RootActivity) getParent()).showDialer();
	}
	@Override
	public void onBackPressed()
	{
		Fragment showDetailsFragment = getSupportFragmentManager().findFragmentById(R.id.showdetails_fragment);

		boolean detailsVisible = (showDetailsFragment != null)
				|| (getSupportFragmentManager().findFragmentByTag("showDetailsFragment") != null);

		if (detailsVisible)
		{
			View showOptionView = findViewById(R.id.show_options_layout);
			ListView phoneNoListView = (ListView) findViewById(R.id.phoneno);

			if (showOptionView != null)
			{
				// A visible options panel is closed first and the number list made clickable
				// again; only a later press pops the back stack.
				if (showOptionView.getVisibility() == View.VISIBLE)
				{
					showOptionView.setVisibility(View.GONE);
					phoneNoListView.setClickable(true);
				}
				else
				{
					super.onBackPressed();
				}
				// Returning keeps the press from also reaching the parent; when the options layout
				// is absent, the press falls through to it.
				return;
			}
		}

		((RootActivity) getParent()).onChildBackPressed();

	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_book_container);
		if (findViewById(R.id.fragment_container) != null)
		{
			// After recreation the fragment manager restores the earlier fragment, so adding
			// another would stack a duplicate.
			if (savedInstanceState != null)
			{
				return;
			}
			phoneBookFragment = new PhoneBookFrargment();

			phoneBookFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, phoneBookFragment)
					.commit();
		}
		else
		{
			findViewById(R.id.title).setVisibility(View.GONE);
		}
	}
}
