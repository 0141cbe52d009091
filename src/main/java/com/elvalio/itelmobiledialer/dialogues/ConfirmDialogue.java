package com.elvalio.itelmobiledialer.dialogues;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

// picks one number of a contact that has several: "PhoneList" holds the name, then the numbers;
// the pick goes back as "NumberPicked", with the caller's "Action" as "Return Action"
public class ConfirmDialogue extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> list = (List<String>) getIntent().getBundleExtra("ListOfNumbers").getSerializable("PhoneList");
		setTitle(list.get(0));
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list.subList(1, list.size())));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent data = new Intent();
		data.putExtra("Return Action", getIntent().getStringExtra("Action"));
		data.putExtra("NumberPicked", (String) l.getItemAtPosition(position));
		setResult(RESULT_OK, data);
		finish();
	}
}
