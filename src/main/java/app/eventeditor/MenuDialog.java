/*
 * Shows a list of menu items passed in as arguments and, on the first tap, sends the item's id
 * back to the target fragment together with the OBJECT payload, then closes. Arguments must hold
 * MENU_ITEMS and may hold OBJECT, and setTitle must be called before the view is created.
 */
package app.eventeditor;

import static android.app.Activity.RESULT_OK;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import calendar.app.core.ui.adapter.MenuAdapter;
import app.menu.MenuItem;

import com.nerenaapps.generalcalendar.R;

import java.io.Serializable;
import java.util.ArrayList;

public class MenuDialog extends DialogFragment implements AdapterView.OnItemClickListener {
  private ArrayList<MenuItem> menuItems;
  private MenuItem selectedItem;
  /**
   * Read from the arguments and returned unchanged with the chosen id.
   */
  private Serializable payload;
  private String title;
  private View rootView;

  private void sendSelectedItem() {
    Intent data = new Intent();
    data.putExtra("MENU_ITEM_ID", selectedItem.getId());
    data.putExtra("OBJECT", payload);
    getTargetFragment().onActivityResult(getTargetRequestCode(), RESULT_OK, data);
    getDialog().dismiss();
  }

  private ListView getListView() {
    return rootView.findViewById(R.id.lstMenuItems);
  }

  private TextView getTitleView() {
    return rootView.findViewById(R.id.tvTitle);
  }

  private void setupViews() {
    getListView().setOnItemClickListener(this);
    loadMenuItems();
  }

  /**
   * Needs arguments, because a null bundle throws here. The MENU_ITEMS cast is unchecked, so a
   * list of another element type fails only when an element is read.
   */
  private void loadMenuItems() {
    Bundle args = getArguments();
    menuItems = (ArrayList<MenuItem>) args.getSerializable("MENU_ITEMS");
    payload = args.getSerializable("OBJECT");
    getTitleView().setText(title);
    showMenuItems(menuItems);
  }

  private void showMenuItems(ArrayList<MenuItem> items) {
    MenuAdapter adapter = new MenuAdapter(getActivity(), items);
    getListView().setAdapter(adapter);
  }

  public void setTitle(String title) {
    this.title = title;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragmentdialog_menu, container);
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    setupViews();
    return rootView;
  }

  /**
   * There is no confirm step: a tap both selects and returns.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    selectedItem = menuItems.get(position);
    sendSelectedItem();
  }
}
