package com.evbevan.quicknote.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evbevan.quicknote.ui.TitleFragment;
import com.szqd.quicknote.R;

import java.util.List;

import org.eclipse.szqd.shanji.core.Contact;

import unnamed.AppComponents;
import unnamed.ContactDao;
import unnamed.ContactHelper;
import unnamed.ContactItemClickListener;
import unnamed.ContactLetterChangeListener;
import unnamed.ContactListAdapter;
import unnamed.ContactLoadTask;
import unnamed.ContactNumberDialog;
import unnamed.ContactPageClickListener;
import unnamed.ContactPickerDialog;
import unnamed.ContactSelectListener;

/**
 * A page of the phone's contacts (category 0) or WeChat contacts (category 1) with a letter index.
 * With the arguments "category", "content" and "images" (the forward screen) a tapped contact
 * gets the note: by SMS, or in WeChat as an image. Without arguments (opened from the friends
 * screen) a tapped contact's number is looked up on the server and, if it is a user, gets a
 * friend request.
 */
public class ContactPageFragment extends TitleFragment implements ContactSelectListener{
	
	/**
	 * 0 sends by SMS, 1 shares to a friend; read from the arguments in onCreateView.
	 */
	private int category;
	/** No arguments: the page adds friends. */
	private boolean addBuddy;
	private ContactListAdapter adapter;
	/**
	 * Stays null until the load task sets it through setContacts; null means not loaded yet.
	 */
	private List<Contact> contacts;
	/** The account's buddies and requests, to tell a number that is already a buddy. */
	private List buddies;
	private TextView floatLetter;
	private View contactPanel;
	private PinnedSectionListView contactList;
	private SlideBar slideBar;
	private String content;
	private String[] images;

	// 供外部加载任务与监听器访问
	public static List setContacts(ContactPageFragment fragment, List contacts) {
		fragment.contacts = contacts;
		return contacts;
	}

	public static List getContacts(ContactPageFragment fragment) {
		return fragment.buddies;
	}

	public static ContactListAdapter getContactAdapter(ContactPageFragment fragment) {
		return fragment.adapter;
	}

	public static ContactListAdapter setContactAdapter(ContactPageFragment fragment, ContactListAdapter adapter) {
		fragment.adapter = adapter;
		return adapter;
	}

	public static PinnedSectionListView getContactList(ContactPageFragment fragment) {
		return fragment.contactList;
	}

	public static SlideBar getSlideBar(ContactPageFragment fragment) {
		return fragment.slideBar;
	}

	public static View getContactPanel(ContactPageFragment fragment) {
		return fragment.contactPanel;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View contentView = inflater.inflate(R.layout.contact_page_layout, container, false);
		slideBar = (SlideBar) contentView.findViewById(R.id.contact_list_slideBar);
		floatLetter = (TextView) contentView.findViewById(R.id.float_letter);
		contactPanel = contentView.findViewById(R.id.contact_panel);
		addBuddy = getArguments() == null;
		if (!addBuddy) {
			category = getArguments().getInt("category");
			content = getArguments().getString("content");
			images = getArguments().getStringArray("images");
		}
		contactList = (PinnedSectionListView) contentView.findViewById(R.id.contact_list);
		return contentView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		slideBar.listener = new ContactLetterChangeListener(this);
		if (addBuddy) {
			view.findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
			initTitleBar();
			setTitleText("从通讯录添加");
			getRightButton().setOnClickListener(new ContactPageClickListener(this));
		}
		// Outside a pager the page is visible at once; in one it loads when first shown.
		if (getUserVisibleHint() && contacts == null) {
			refreshContacts();
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Contacts load lazily, only when the page first becomes visible and nothing is loaded
		// yet.
		if (isVisibleToUser && contacts == null && getView() != null) {
			refreshContacts();
		}
	}

	/**
	 * Reads the account's buddies again and loads the contacts anew.
	 */
	public void refreshContacts() {
		if (addBuddy && AppComponents.getInstanceOrApp().account != null) {
			buddies = AppComponents.getInstanceOrApp().getLocalStore().findByAid(AppComponents.getInstanceOrApp().account.getAid());
		}
		new ContactLoadTask(this, getActivity(), category).execute();
	}

	@Override
	public final void onContactSelected(int cat, Contact contact) {
		if (addBuddy) {
			// Numbers are joined with "&"; with more than one the user picks the one to look up.
			String num = contact.getNum();
			if (!TextUtils.isEmpty(num)) {
				String[] nums = num.split("&");
				ContactItemClickListener listener = new ContactItemClickListener(this, nums, contact);
				if (nums.length > 1) {
					new ContactPickerDialog(getActivity(), nums, listener).show();
				} else {
					listener.onItemClick(null, null, 0, 0L);
				}
			}
			return;
		}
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
