package com.talnemex.app.shared;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talnemex.R;
import com.talnemex.utils.Util;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class SpbAboutDialog
{
	private static final String OLD_YEAR = "2008-2012";

	public static Dialog makeDialog(Context ctx)
	{
		final Context themedCtx = new ContextThemeWrapper(ctx, R.style.SpbDialogTheme);
		final CharSequence apacheLicense = IOHelper.readFile(ctx, R.raw.apache_license_2_0);
		final CharSequence notice = IOHelper.readFile(ctx, R.raw.notice);
		// The two file texts fill the placeholders of license_and_notice in order, license first
		// and notice second.
		final String licenseAndNoticeFull = ctx.getResources().getString(R.string.license_and_notice, apacheLicense, notice);

		final AlertDialog licenseDialog =
                new AlertDialog.Builder(themedCtx).
                        setIcon(android.R.drawable.ic_dialog_info).
						setTitle(R.string.legal).
						setPositiveButton(android.R.string.ok, null).
						setMessage(licenseAndNoticeFull).
                        create();
		

		final LayoutInflater inflater = (LayoutInflater)themedCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View about = inflater.inflate(R.layout.about, null);

		final TextView copyright = (TextView)about.findViewById(R.id.copyright);
		final Calendar c = new GregorianCalendar();
		final String cpYear =  "2008"+"-"+c.get(Calendar.YEAR);
		copyright.setText(ctx.getString(R.string.copyright).replace(OLD_YEAR, cpYear));
		
        final AlertDialog dialog = new AlertDialog.Builder(themedCtx).
                setIcon(R.drawable.icon).
				setTitle(R.string.app_name).
				setView(about).
				setNegativeButton(R.string.legal, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(final DialogInterface dialog, final int whichButton)
					{
						// AlertDialog buttons dismiss their own dialog, so the About dialog closes
						// as the legal one opens.
						licenseDialog.show();
					}
				}).
				setPositiveButton(android.R.string.ok, null).
                create();
		
		final PackageManager pm = ctx.getPackageManager();
		try {
			PackageInfo packageInfo;
			packageInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
			final TextView build = (TextView)about.findViewById(R.id.build);
			build.setText(ctx.getString(R.string.version, Util.getVersionName(ctx), packageInfo.versionCode));
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the build line keeps its inflated text and the dialog
			// is still returned.
			e.printStackTrace();
		}

		return dialog;
	}
}
