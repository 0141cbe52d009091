/*
 * Host activities implement it; contact lists cast their activity to it to show details.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.os.Bundle;

interface DetailsDisplayListener
{
	void showDetails(Bundle args);
}
