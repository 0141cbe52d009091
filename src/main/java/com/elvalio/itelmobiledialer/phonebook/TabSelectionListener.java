/*
 * Callback taking the index of the phone book page just selected.
 */
package com.elvalio.itelmobiledialer.phonebook;

interface TabSelectionListener
{
	void onTabSelected(int index);
}
