/*
 * Bridges the game's purchase manager to gdx-pay. initialize builds a config with six entitlement
 * offers and four consumable offers plus subclass store parameters, creates the platform purchase
 * manager, and installs this object as its observer. Purchase and restore requests reach the
 * manager only when it is installed. The observer callbacks log, pass each identifier to
 * handlePurchase2, and record entitlement identifiers via addOffer or saveOffers. initialize must
 * run before storeOffer or refreshListener, since both use manager.
 */
package app.mobile.store;

import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

import app.language.PurchaseManager2;
import app.language.ProfileManager;
import app.log.Logger;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.game.screens.LocalizedScreen;

public abstract class PurchaseHandler extends PurchaseManager2 implements PurchaseObserver
{
	//<editor-fold desc="Fields">

	protected PurchaseManagerConfig config;

	/**
	 * Set in initialize and null before then, which reset allows for.
	 */
	private PurchaseManager manager;

	//</editor-fold>

	//<editor-fold desc="Setup">

	protected PurchaseHandler(boolean isAdsRemoved)
	{
		super(isAdsRemoved);
	}

	//</editor-fold>

	//<editor-fold desc="AbstractPurchaseHandler">

	@Override
	protected void storeOffer(String offerId)
	{
		Logger.info("Requesting purchase of product " + offerId);
		// When the manager is not installed, no purchase is sent and the user sees a translated
		// not-installed message instead.
		if (this.manager.installed())
		{
			this.manager.purchase(offerId);
		}
		else
		{
			Logger.warn("gdx-pay: purchaseProduct(): purchaseManager == null");
			this.showNotInstalledError();
		}
	}

	@Override
	public void refreshListener()
	{
		Logger.info("Requesting purchases restore of product");
		if (this.manager.installed())
		{
			this.manager.purchaseRestore();
		}
		else
		{
			Logger.warn("gdx-pay: requestPurchaseRestore(): purchaseManager == null");
			this.showNotInstalledError();
		}
	}

	@Override
	public void reset()
	{
		super.reset();
		// The null check lets reset run even if initialize never created a manager.
		if (this.manager != null) { this.manager.dispose(); }
	}

	//</editor-fold>

	//<editor-fold desc="StoreObserver">

	@Override
	public void handleInstall()
	{
		Logger.info("handleInstall successfully..");
	}

	@Override
	public void handleInstallError(Throwable e)
	{
		Logger.error("Handle install error", e);
		// An install failure falls back to restorePurchases from the base class.
		this.restorePurchases();
	}

	@Override
	public void handlePurchase(Transaction transaction)
	{
		Logger.info("Purchasing: " + transaction.toString());
		String purchasedItemIdentifier = transaction.getIdentifier();
		// Every purchase goes through handlePurchase2, but only entitlement or subscription
		// identifiers are added as owned offers; consumables such as the coin packs are not
		// recorded.
		this.handlePurchase2(purchasedItemIdentifier);
		if (this.isEntitlement(purchasedItemIdentifier))
		{
			this.addOffer(purchasedItemIdentifier);
		}
	}

	@Override
	public void handlePurchaseError(Throwable e)
	{
		Logger.error("Handle purchase error", e);
		// The shown text is the translated message followed by the exception message on a new
		// line.
		messages.display(messages.translate("PurchasingItemError") + "\r\n" + e.getMessage());
	}

	@Override
	public void handleRestore(Transaction[] transactions)
	{
		Logger.info("Restoring transactions");
		ArrayList<String> purchasedItemIdentifiers = new ArrayList<String>();
		// Only transactions marked as purchased count. For example, three transactions where one
		// is unpurchased and one is a consumable yield a single saved identifier.
		for (Transaction transaction : transactions)
		{
			if (transaction.isPurchased())
			{
				String purchasedItemIdentifier = transaction.getIdentifier();
				this.handlePurchase2(purchasedItemIdentifier);
				if (this.isEntitlement(purchasedItemIdentifier))
				{
					purchasedItemIdentifiers.add(purchasedItemIdentifier);
				}
			}
		}
		// The saved array is the full set of restored entitlements, even when it is empty, and
		// success is reported after saving.
		this.saveOffers(purchasedItemIdentifiers.toArray(new String[purchasedItemIdentifiers.size()]));
		this.notifyRestored(true);
	}

	@Override
	public void handleRestoreError(Throwable e)
	{
		Logger.error("Handle restore error", e);
		// A failed restore reports false without touching the saved offers.
		this.notifyRestored(false);
	}

	@Override
	public void handlePurchaseCanceled()
	{
		Logger.info("Purchase canceled");
		messages.showTranslated("PurchaseCancelled");
	}

	//</editor-fold>

	//<editor-fold desc="Methods">

	@Override
	public void initialize(ProfileManager profileManager, LocalizedScreen unbreakable)
	{
		super.initialize(profileManager, unbreakable);
		// The config must exist before the manager is installed with it, and isEntitlement reads
		// the same config later.
		this.config = this.createPurchaseConfig();
		this.manager = this.createPurchaseManager();
		// true is gdx-pay's autoFetchInformation argument to install.
		this.manager.install(this, this.config, true);
	}

	protected abstract String getStoreName();

	protected abstract Object getStoreParams();

	protected abstract PurchaseManager createPurchaseManager();

	private PurchaseManagerConfig createPurchaseConfig()
	{
		PurchaseManagerConfig config = new PurchaseManagerConfig();
		config.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(this.getRemoveAdsOffer()));
		config.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(this.getGoldOffer()));
		config.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(this.getSilverOffer()));
		config.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(this.getBronzeOffer()));
		config.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(this.getPremiumOffer()));
		config.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(this.getStarterOffer()));
		config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(this.getCoins10kOffer()));
		config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(this.getCoins20kOffer()));
		config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(this.getCoins100kOffer()));
		config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(this.getCoins500kOffer()));
		// The store parameters are keyed by the subclass's store name.
		config.addStoreParam(this.getStoreName(), this.getStoreParams());
		return config;
	}

	private boolean isEntitlement(String identifier)
	{
		// An identifier that is not in the config gives null and counts as not an entitlement.
		Offer offer = this.config.getOffer(identifier);

		if (offer != null)
		{
			OfferType type = offer.getType();
			// Subscriptions also count, although the config built here registers only entitlement
			// and consumable offers.
			return type == OfferType.ENTITLEMENT || type == OfferType.SUBSCRIPTION;
		}

		return false;
	}

	private void showNotInstalledError()
	{
		messages.showTranslated("PurchaseManagerNotInstalled");
	}

	//</editor-fold>
}
