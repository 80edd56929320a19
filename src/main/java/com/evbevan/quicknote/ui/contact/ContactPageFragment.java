package com.evbevan.quicknote.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.szqd.quicknote.R;

import java.util.List;

import org.eclipse.szqd.shanji.core.Contact;

import unnamed.ContactDao;
import unnamed.ContactHelper;
import unnamed.ContactListAdapter;
import unnamed.ContactLoadTask2;
import unnamed.ContactNumberDialog;
import unnamed.ContactSelectListener;
import unnamed.LetterTouchListener;

public class ContactPageFragment extends Fragment implements ContactSelectListener{
	
	/**
	 * 0 sends by SMS, 1 shares to a friend; read from the arguments in onCreateView.
	 */
	private int category;
	private ContactListAdapter adapter;
	/**
	 * Stays null until the load task sets it through setContacts; null means not loaded yet.
	 */
	private List<Contact> contacts;
	private TextView floatLetter;
	private PinnedSectionListView contactList;
	private SlideBar slideBar;
	private String content;
	private String[] images;

	// 供外部加载任务与监听器访问
	public static List setContacts(ContactPageFragment fragment, List contacts) {
		fragment.contacts = contacts;
		return contacts;
	}

	public static ContactListAdapter getAdapter(ContactPageFragment fragment) {
		return fragment.adapter;
	}

	public static ContactListAdapter setAdapter(ContactPageFragment fragment, ContactListAdapter adapter) {
		fragment.adapter = adapter;
		return adapter;
	}

	public static PinnedSectionListView getContactList(ContactPageFragment fragment) {
		return fragment.contactList;
	}

	public static SlideBar getSlideBar(ContactPageFragment fragment) {
		return fragment.slideBar;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View contentView = inflater.inflate(R.layout.contact_page_layout, container, false);
		slideBar = (SlideBar) contentView.findViewById(R.id.contact_list_slideBar);
		floatLetter = (TextView) contentView.findViewById(R.id.float_letter);
		category = getArguments().getInt("category");
		content = getArguments().getString("content");
		images = getArguments().getStringArray("images");
		contactList = (PinnedSectionListView) contentView.findViewById(R.id.contact_list);
		return contentView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		slideBar.letterListener = new LetterTouchListener(this);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Contacts load lazily, only when the page first becomes visible and nothing is loaded
		// yet.
		if (isVisibleToUser && contacts == null) {
			new ContactLoadTask2(this, getActivity(), category).execute();
		}
	}

	@Override
	public final void onContactSelected(int cat, Contact contact) {
		switch (cat) {
		case 0:
			// SMS needs text; images are ignored on this page.
			if (content != null) {
				String num = contact.getNum();
				if (!TextUtils.isEmpty(num)) {
					// Numbers are joined with "&"; more than one lets the user choose in a dialog,
					// e.g. "123&456" gives two choices.
					String[] nums = num.split("&");
					if (nums.length > 1) {
						ContactNumberDialog d = new ContactNumberDialog(getActivity(), nums, content);
						d.show();
					}else {
						ContactHelper.sendSms(getActivity(), contact.getNum(), content);
					}
				}
			}
			break;
		case 1:
			// Sharing needs either text or at least one image.
			if (content != null || (images != null && images.length != 0)) {
				boolean b = ContactHelper.shouldShowWeixinGuide(getActivity());
				// The guide screen is shown instead of sending when the helper says so; it carries
				// the same data onward.
				if (b) {
					Intent intent = new Intent(getActivity(), WeiXinSendGuideActivity.class);
					intent.putExtra("images", images);
					intent.putExtra("content", content);
					intent.putExtra("mmid", contact.getMmid());
					startActivity(intent);
				}else {
					// The letter view's paint is passed along for drawing text into the shared
					// image.
					ContactHelper.generateShareImage(getActivity(), images, content, contact.getMmid(), floatLetter.getPaint());
				}
			}
			break;
		default:
			break;
		}
		// The contact is saved after every selection, even when nothing was sent.
		new ContactDao(getActivity()).saveContact(contact);
	}
}
