/*
 * Checks the Analytics hit maps that GATrackerMaps gives: fixed screen views and events, and the
 * methods that pick category, action and label from a call-to-action type, a hotline, a launcher
 * or a background result. Each map is compared either as whole text through hit, or by the single
 * key that depends on the case.
 */
package googleAnalytics;

import static org.junit.Assert.assertEquals;

import config.ConfigInfo;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class GATrackerMapsTest {

	/** Hit parts in key order: &cd, &ea, &ec, &el, &ev, &t. */
	private static String hit(Map<String, String> m) {
		// Copying into a TreeMap sorts the keys, so the text does not depend on the source map's
		// iteration order.
		return new TreeMap<String, String>(m).toString();
	}

	@Test
	public void screenViewCarriesItsScreenName() {
		assertEquals("{&cd=Messages/CEO-Chat, &t=appview}", hit(GATrackerMaps.VIEW_CEO_CHAT));
	}

	@Test
	public void eventCarriesScreenCategoryActionAndLabel() {
		assertEquals("{&cd=Accident/Critical/2, &ea=Call, &ec=Accident Buttons, &el=Acme Motors Towing, &t=event}",
				hit(GATrackerMaps.EVENT_ACCIDENT2_CALL_TOWING));
	}

	@Test
	public void onlyInboxCallsFromRemindersMoveToTheReminderCategory() {
		// Type 1 moves to Reminders only when the last flag is true; type 2, a weblink, stays in
		// Message Events even then.
		assertEquals("Reminders", GATrackerMaps.getInboxCFAEvent(1, "x", true).get("&ec"));
		assertEquals("Message Events", GATrackerMaps.getInboxCFAEvent(1, "x", false).get("&ec"));
		Map<String, String> web = GATrackerMaps.getInboxCFAEvent(2, "x", true);
		assertEquals("Message Events", web.get("&ec"));
		assertEquals("Visit Weblink", web.get("&ea"));
		assertEquals("Refer a Friend", GATrackerMaps.getInboxCFAEvent(3, "x", true).get("&ea"));
		// An unknown type still carries the &ea key, with an empty action.
		assertEquals("", GATrackerMaps.getInboxCFAEvent(9, "x", true).get("&ea"));
	}

	@Test
	public void offerActionsStayInTheOffersCategory() {
		assertEquals("{&cd=Offers/Detail, &ea=Call, &ec=Offer Events, &el=Deal, &t=event}",
				hit(GATrackerMaps.getOffersCFAEvent(1, "Deal")));
		assertEquals("Refer a Friend", GATrackerMaps.getOffersCFAEvent(3, "Deal").get("&ea"));
		assertEquals("", GATrackerMaps.getOffersCFAEvent(0, "Deal").get("&ea"));
	}

	@Test
	public void hotlineCallUsesTheFixedLabelElseTheHotlinesOwn() {
		assertEquals("{&cd=Hotlines, &ea=Call, &ec=Hotline Buttons, &el=Service Booking, &t=event}",
				hit(GATrackerMaps.getHotlineCallEvent(new ConfigInfo.Hotline("hotline_service", "Book it"))));
		assertEquals("Roadside", GATrackerMaps.getHotlineCallEvent(new ConfigInfo.Hotline("hotline_new", "Roadside")).get("&el"));
	}

	@Test
	public void launchButtonCategoryDependsOnMenuFlag() {
		ConfigInfo.Launcher l = new ConfigInfo.Launcher("Offers");
		assertEquals("{&cd=Home, &ea=Click, &ec=Launcher Buttons, &el=Offers, &t=event}",
				hit(GATrackerMaps.getLaunchButtonEvent(l, true)));
		assertEquals("Menu Buttons", GATrackerMaps.getLaunchButtonEvent(l, false).get("&ec"));
	}

	@Test
	public void backgroundHitsHaveNoScreenAndOnlyNotifyHasAValue() {
		// The count passed to the notify event comes back as the &ev text 3, while the API event
		// has no &ev key at all.
		assertEquals("{&ea=Notification Created, &ec=Background Service, &el=sync, &ev=3, &t=event}",
				hit(GATrackerMaps.getBackgroundNotifyEvent("sync", 3)));
		assertEquals("{&ea=API Response, &ec=Background Service, &el=ok, &t=event}",
				hit(GATrackerMaps.getBackgroundAPIEvent("ok")));
	}
}
