/*
 * Hosts four detail pages (PM, HCHO, temperature, humidity) in a ViewPager and keeps a row of four
 * summary tiles above them in step with the page shown. Readings arrive through setdate1, which
 * caches them and forwards each one only to the page whose flag is set. setdatetext writes the
 * tile texts and picks a level image for each reading. Swiping and tile taps both end in
 * onPageSelected, which resets every flag and tile through isVisibility, then hides the chosen
 * tile, marks its page active, pushes its cached reading and passes the index to
 * ConstServerMethod.setFrangment.
 */
package com.example.airdetector.frangment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.airdetector.R;
import com.example.airdetector.act.PersonalAct;
import com.example.airdetector.act.WebAct;
import com.example.airdetector.adapter.childAdapter;
import com.example.airdetector.service.ConstServerMethod;

import java.util.ArrayList;

public class childfrangment1 extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private ViewPager childviewpager;

	private PmFrangment pm;
	private HchoFrangment hcho;
	private TemperatureFrangment temperature;
	private HumidityFrangment humidity;

	private ImageView user_image;
	private ImageView home_image;

	/**
	 * At most one of these flags is true after initview or onPageSelected; it marks the page that
	 * setdate1 forwards live readings to.
	 */
	private boolean isfragmentPm = false;
	private boolean isfragmenthumidity = false;
	private boolean isfragmenttemperature = false;
	private boolean isfragmenthcho = false;

	private ArrayList<Fragment> fglist;

	private RelativeLayout pm_liner;
	private RelativeLayout hcho_liner;
	private RelativeLayout temperature_liner;
	private RelativeLayout humidity_liner;
	private RelativeLayout bg_title;

	private TextView pm_text;
	private TextView hcho_text;
	private TextView temperature_text;
	private TextView humidity_text;
	private ImageView logo_image;

	private ImageView pm_image;
	private ImageView hcho_image;
	private ImageView temperwtrue_image;
	private ImageView humidity_image;
	private LinearLayout bg_linear;
	View inflate;
	/**
	 * Last readings from setdate1, pushed to a page when it becomes selected so it shows data
	 * without waiting for the next update.
	 */
	int pm_s;
	float hchos_s;
	int temperatures_s;
	int humiditys_s;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list order fixes the page indices used by onClick and onPageSelected: 0 PM, 1 HCHO,
		// 2 temperature, 3 humidity. Building the pages in onCreate keeps the same instances if
		// onCreateView runs again.
		fglist = new ArrayList<Fragment>();
		pm = new PmFrangment();
		temperature = new TemperatureFrangment();
		humidity = new HumidityFrangment();
		hcho = new HchoFrangment();
		fglist.add(pm);
		fglist.add(hcho);
		fglist.add(temperature);
		fglist.add(humidity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		inflate = inflater.inflate(R.layout.childfrangment1, container, false);
		initview();
		setListen();
		return inflate;
	}

	/**
	 * Reapplies the skin on every resume, so a background chosen while this fragment was paused,
	 * such as in an activity started from onClick, shows on return; the views it needs were bound
	 * by initview before any resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 设置皮肤
		setPersonality();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * All six views share this fragment as listener, and onClick tells them apart by view id.
	 */
	private void setListen() {
		pm_liner.setOnClickListener(this);
		hcho_liner.setOnClickListener(this);
		temperature_liner.setOnClickListener(this);
		humidity_liner.setOnClickListener(this);
		user_image.setOnClickListener(this);
		home_image.setOnClickListener(this);
	}

	/**
	 * Must run after inflate is set; binds the views, wires the pager to fglist and puts the
	 * screen in the PM-page state.
	 */
	public void initview() {
		bg_linear = (LinearLayout) inflate.findViewById(R.id.bg_linearlayout);
		bg_title = (RelativeLayout) inflate.findViewById(R.id.bg_title);
		logo_image = (ImageView) inflate.findViewById(R.id.logo_image);
		user_image = (ImageView) inflate.findViewById(R.id.user_image);
		home_image = (ImageView) inflate.findViewById(R.id.home_image);
		childviewpager = (ViewPager) inflate
				.findViewById(R.id.viewpager_child);
		pm_liner = (RelativeLayout) inflate.findViewById(R.id.pm_liner);
		hcho_liner = (RelativeLayout) inflate.findViewById(R.id.hcho_liner);
		temperature_liner = (RelativeLayout) inflate
				.findViewById(R.id.temperature_liner);
		humidity_liner = (RelativeLayout) inflate
				.findViewById(R.id.humidity_liner);

		pm_text = (TextView) inflate.findViewById(R.id.pm_text);
		hcho_text = (TextView) inflate.findViewById(R.id.hcho_text);
		temperature_text = (TextView) inflate
				.findViewById(R.id.temperature_text);
		humidity_text = (TextView) inflate.findViewById(R.id.humidity_text);

		pm_image = (ImageView) inflate.findViewById(R.id.pm_image);
		hcho_image = (ImageView) inflate.findViewById(R.id.hcho_image);
		temperwtrue_image = (ImageView) inflate
				.findViewById(R.id.temperwtrue_image);
		humidity_image = (ImageView) inflate.findViewById(R.id.humidity_image);

		// The child fragment manager is used because the pages are nested inside this fragment.
		childviewpager
				.setAdapter(new childAdapter(getChildFragmentManager(), fglist));
		childviewpager.setOnPageChangeListener(this);
		// With four pages a limit of 3 keeps every page loaded, whichever one is shown.
		childviewpager.setOffscreenPageLimit(3);
		childviewpager.setCurrentItem(0);
		// Sets by hand the same state that onPageSelected gives position 0, for the starting page.
		ConstServerMethod.setFrangment(getActivity(), 0);
		pm_liner.setVisibility(View.GONE);
		isfragmentPm = true;
	}

	/**
	 * Maps the stored skin number to three matching drawables; 0 and 1 share set 1, and any value
	 * outside 0 to 6 leaves the current backgrounds unchanged.
	 */
	public void setPersonality() {
		int b = ConstServerMethod.getBg(getActivity());
		if (b == 0 || b == 1) {
			bg_linear.setBackgroundResource(R.drawable.bg1);
			bg_title.setBackgroundResource(R.drawable.dh_bg1);
			logo_image.setBackgroundResource(R.drawable.logo_bg1);
		} else if (b == 2) {
			bg_linear.setBackgroundResource(R.drawable.bg2);
			bg_title.setBackgroundResource(R.drawable.dh_bg2);
			logo_image.setBackgroundResource(R.drawable.logo_bg2);
		} else if (b == 3) {
			bg_linear.setBackgroundResource(R.drawable.bg3);
			bg_title.setBackgroundResource(R.drawable.dh_bg3);
			logo_image.setBackgroundResource(R.drawable.logo_bg3);
		}

		else if (b == 4) {
			bg_linear.setBackgroundResource(R.drawable.bg4);
			bg_title.setBackgroundResource(R.drawable.dh_bg4);
			logo_image.setBackgroundResource(R.drawable.logo_bg4);
		}

		else if (b == 5) {
			bg_linear.setBackgroundResource(R.drawable.bg5);
			bg_title.setBackgroundResource(R.drawable.dh_bg5);
			logo_image.setBackgroundResource(R.drawable.logo_bg5);
		}

		else if (b == 6) {
			bg_linear.setBackgroundResource(R.drawable.bg6);
			bg_title.setBackgroundResource(R.drawable.dh_bg6);
			logo_image.setBackgroundResource(R.drawable.logo_bg6);
		}
	}

	/**
	 * Caches all four readings, then forwards only the one for the active page; for example, with
	 * the HCHO page shown only hcho.setDateHcho runs, and the other three values wait in the cache
	 * until their page is selected.
	 */
	public void setdate1(int pm_, float hcho_, int temperature_int,
			int humidity_int) {
		pm_s = pm_;
		hchos_s = hcho_;
		temperatures_s = temperature_int;
		humiditys_s = humidity_int;
		if (isfragmentPm) {
			pm.setDateFM(pm_);
		}
		if (isfragmenthcho) {
			hcho.setDateHcho(hcho_);
		}
		if (isfragmenthumidity) {
			humidity.setDateHumidity(humidity_int);
		}
		if (isfragmenttemperature) {
			temperature.setDateTemperature(temperature_int);
		}
	}

	Handler hander = new Handler() {
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				pm_text.setText(String.valueOf(pm));
				break;
			case 2:
				pm_text.setText(String.valueOf(pm));
				break;
			case 3:
				pm_text.setText(String.valueOf(pm));
				break;
			case 4:
				pm_text.setText(String.valueOf(pm));
				break;

			}
		};
	};

	@Override
	public void onClick(View v) {
		// Tile taps only change the pager's item; the flag, tile and data work follows in
		// onPageSelected.
		switch (v.getId()) {
		case R.id.home_image:

			Intent i=new Intent(getActivity(), WebAct.class);
			i.putExtra("web", "bao");
			startActivity(i);
			break;
		case R.id.user_image:
			// 跳转到个性化界面
			startActivity(new Intent(getActivity(), PersonalAct.class));
			break;
		case R.id.pm_liner:
			childviewpager.setCurrentItem(0);
			break;
		case R.id.hcho_liner:
			childviewpager.setCurrentItem(1);
			break;
		case R.id.temperature_liner:
			childviewpager.setCurrentItem(2);
			break;
		case R.id.humidity_liner:
			childviewpager.setCurrentItem(3);
			break;

		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	/**
	 * Order matters: isVisibility must clear every flag and show every tile before the chosen ones
	 * are set, otherwise the previous page would keep getting setdate1 updates and its tile would
	 * stay hidden.
	 */
	@Override
	public void onPageSelected(int position) {
		if (position == 0) {
			isVisibility();
			isfragmentPm = true;
			pm_liner.setVisibility(View.GONE);
			// Pushes the cached value so the newly shown page is current at once; the other
			// branches do the same for their page.
			pm.setDateFM(pm_s);
			ConstServerMethod.setFrangment(getActivity(), 0);
		} else if (position == 1) {
			isVisibility();
			isfragmenthcho = true;
			hcho.setDateHcho(hchos_s);
			hcho_liner.setVisibility(View.GONE);
			ConstServerMethod.setFrangment(getActivity(), 1);
		} else if (position == 2) {
			isVisibility();
			isfragmenttemperature = true;
			temperature_liner.setVisibility(View.GONE);
			temperature.setDateTemperature(temperatures_s);
			ConstServerMethod.setFrangment(getActivity(), 2);
		} else if (position == 3) {
			isVisibility();
			isfragmenthumidity = true;
			humidity.setDateHumidity(humiditys_s);
			humidity_liner.setVisibility(View.GONE);
			ConstServerMethod.setFrangment(getActivity(), 3);
		}
	}

	/**
	 * Resets to no active page with all four tiles shown; onPageSelected then picks one.
	 */
	public void isVisibility() {
		isfragmentPm = false;
		isfragmenthumidity = false;
		isfragmenttemperature = false;
		isfragmenthcho = false;
		pm_liner.setVisibility(View.VISIBLE);
		hcho_liner.setVisibility(View.VISIBLE);
		temperature_liner.setVisibility(View.VISIBLE);
		humidity_liner.setVisibility(View.VISIBLE);
	}

	/**
	 * A reading of exactly zero is treated as no data: its text is left as it was, and no level
	 * image is set because every range below starts above zero.
	 */
	public void setdatetext(int pm, float hcho, int temperature, int humidity) {
		if (pm != 0) {
			pm_text.setText(String.valueOf(pm));
		}
		if (hcho != 0) {

			// Values under 0.01, negatives included, show as "< 0.01"; others are cut to four
			// characters, e.g. 0.123 becomes "0.12" while 0.05 stays "0.05".
			if (hcho < 0.01) {
				hcho_text.setText("< 0.01");
			} else {
				String hchos = String.valueOf(hcho);
				if (hchos.length() >= 4) {
					hcho_text.setText(hchos.substring(0, 4));
				} else {
					hcho_text.setText(hchos);
				}

			}
		}
		if (temperature != 0) {
			temperature_text.setText(String.valueOf(temperature));
		}
		if (humidity != 0) {
			humidity_text.setText(String.valueOf(humidity));
		}
		// Six ranges, inclusive at the top, map each reading to image1 to image6; e.g. pm 50 gives
		// image1 and 51 gives image2, while pm 0 or below or above 1000 leaves the image
		// unchanged.
		if (pm > 0 && pm <= 50) {
			pm_image.setBackgroundResource(R.drawable.image1);
		}
		if (50 < pm && pm <= 100) {
			pm_image.setBackgroundResource(R.drawable.image2);
		}
		if (100 < pm && pm <= 150) {
			pm_image.setBackgroundResource(R.drawable.image3);
		}
		if (150 < pm && pm <= 250) {
			pm_image.setBackgroundResource(R.drawable.image4);
		}

		if (250 < pm && pm <= 300) {
			pm_image.setBackgroundResource(R.drawable.image5);
		}
		if (300 < pm && pm <= 1000) {
			pm_image.setBackgroundResource(R.drawable.image6);
		}

		// The float is compared with double bounds, so 0.1f, slightly above 0.1 as a double, lands
		// in image2; above 1.2 there is no upper bound, so any larger value gets image6.
		if (0 < hcho && hcho <= 0.1) {
			hcho_image.setBackgroundResource(R.drawable.image1);
		}
		if (0.1 < hcho && hcho <= 0.3) {
			hcho_image.setBackgroundResource(R.drawable.image2);
		}
		if (0.3 < hcho && hcho <= 0.45) {
			hcho_image.setBackgroundResource(R.drawable.image3);
		}
		if (0.45 < hcho && hcho <= 0.7) {
			hcho_image.setBackgroundResource(R.drawable.image4);
		}

		if (0.7 < hcho && hcho <= 1.2) {
			hcho_image.setBackgroundResource(R.drawable.image5);
		}
		if (1.2 < hcho) {
			hcho_image.setBackgroundResource(R.drawable.image6);
		}

		// Temperatures of 0 or below or above 100 match no range and leave the image as it was.
		if (temperature > 0 && temperature <= 15) {
			temperwtrue_image.setBackgroundResource(R.drawable.image1);
		}
		if (15 < temperature && temperature <= 20) {
			temperwtrue_image.setBackgroundResource(R.drawable.image2);
		}
		if (20 < temperature && temperature <= 25) {
			temperwtrue_image.setBackgroundResource(R.drawable.image3);
		}
		if (25 < temperature && temperature <= 33) {
			temperwtrue_image.setBackgroundResource(R.drawable.image4);
		}

		if (33 < temperature && temperature <= 40) {
			temperwtrue_image.setBackgroundResource(R.drawable.image5);
		}

		if (40 < temperature && temperature <= 100) {
			temperwtrue_image.setBackgroundResource(R.drawable.image6);
		}

		// Humidity bands are uneven, e.g. 42 falls in 40 to 45 and gets image3; 0 or below or
		// above 100 changes nothing.
		if (humidity > 0 && humidity <= 25) {
			humidity_image.setBackgroundResource(R.drawable.image1);
		}
		if (25 < humidity && humidity <= 40) {
			humidity_image.setBackgroundResource(R.drawable.image2);
		}
		if (40 < humidity && humidity <= 45) {
			humidity_image.setBackgroundResource(R.drawable.image3);
		}
		if (45 < humidity && humidity <= 55) {
			humidity_image.setBackgroundResource(R.drawable.image4);
		}

		if (55 < humidity && humidity <= 65) {
			humidity_image.setBackgroundResource(R.drawable.image5);
		}

		if (65 < humidity && humidity <= 100) {
			humidity_image.setBackgroundResource(R.drawable.image6);
		}

	}
}
