package br.com.quaveren.tokecompre.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.display.DisplayUtils;
import br.com.quaveren.tokecompre.fragment.HomePromoFragment;
import br.com.quaveren.tokecompre.fragment.ListCategoriesFragment;
import br.com.quaveren.tokecompre.fragment.OrderFragment;
import br.com.quaveren.tokecompre.fragment.PromotionFragment;
import br.com.quaveren.tokecompre.fragment.TabAboutFragment;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.util.BadgeHolder;
import br.com.quaveren.tokecompre.util.Cart;
import br.com.quaveren.tokecompre.widget.BadgeView;

/**
 * The store: tabs for home, menu, cart and about; the other store screens are put in
 * fragment_container by the fragments themselves. The cart tab carries the badge of items.
 */
public class QProDeliveryFragmentActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
	TabLayout tabLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivery);
		setTitle(Merchant.getInstance().getName());

		tabLayout = (TabLayout) findViewById(R.id.tabs);
		tabLayout.addTab(tabLayout.newTab().setText("Início"));
		tabLayout.addTab(tabLayout.newTab().setText("Cardápio"));
		TextView cartTab = new TextView(this);
		cartTab.setText("Carrinho");
		cartTab.setGravity(Gravity.CENTER);
		// The other tabs' 12 dp around the label, and room on its right for the badge (about 34 dp
		// with two digits).
		int padding = DisplayUtils.dpToPx(12, getResources().getDisplayMetrics());
		cartTab.setPadding(0, padding, 3 * padding, padding);
		tabLayout.addTab(tabLayout.newTab().setCustomView(cartTab));
		tabLayout.addTab(tabLayout.newTab().setText("Sobre"));

		// The badge wraps the cart tab's view, so it is made once the tab holds that view.
		BadgeView badge = new BadgeView(this, cartTab);
		badge.setText(String.valueOf(Cart.getTotalAmount()));
		if (Cart.getTotalAmount() > 0)
			badge.show();
		BadgeHolder.getInstance().setBadge(badge);

		tabLayout.addOnTabSelectedListener(this);
		if (savedInstanceState == null)
			onTabSelected(tabLayout.getTabAt(0));

		new EmployeesTask(this).execute(Merchant.getInstance().getId());
	}

	public TabLayout getTabLayout() {
		return tabLayout;
	}

	/**
	 * From the cart, back to the menu.
	 */
	public void continueShopping() {
		tabLayout.getTabAt(1).select();
	}

	/**
	 * Each tab starts its screen afresh, dropping the screens opened from the previous tab.
	 */
	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		Fragment fragment;
		switch (tab.getPosition()) {
			case 0:
				fragment = Merchant.getInstance().getOnlyEvents() ? new PromotionFragment() : HomePromoFragment.newInstance();
				break;
			case 1:
				fragment = ListCategoriesFragment.newInstance();
				break;
			case 2:
				fragment = OrderFragment.newInstance();
				break;
			default:
				fragment = TabAboutFragment.newInstance();
		}
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
		onTabSelected(tab);
	}

	/**
	 * Back walks the store's screens; on the last one it asks before leaving the store.
	 */
	@Override
	public void onBackPressed() {
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			super.onBackPressed();
			return;
		}
		new AlertDialog.Builder(this)
				.setMessage("Deseja sair da loja? Os itens do carrinho serão descartados.")
				.setPositiveButton(R.string.negative_button_exit_store, new DeliveryExitListener(this, this))
				.setNegativeButton("Cancelar", new DeliveryDismissListener(this))
				.setOnCancelListener(new DeliveryCancelListener(this))
				.show();
	}
}
