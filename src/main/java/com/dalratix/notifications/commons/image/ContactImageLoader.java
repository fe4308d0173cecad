/*
 * Picks a notification's icon. For app items it first looks for a contact whose display name
 * equals the title. For SMS contacts it loads the stored photo URI. Otherwise it falls back to an
 * app icon or a bundled icon. Contact photos go through loadPhoto and loadScaledPhoto, which reads
 * the image size first, then decodes a downsampled copy through decodePhoto and scales it so its
 * longer side is 60 pixels. Every method except toBitmapDrawable is static synchronized, so loads
 * share the class lock and run one at a time.
 */
package com.dalratix.notifications.commons.image;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.util.Log;

import com.dalratix.notifications.commons.DrawableRes;
import com.dalratix.notifications.commons.model.AppNotificationItem;
import com.dalratix.notifications.commons.model.ContactInfo;
import com.dalratix.notifications.commons.model.NotificationInfo;

import java.io.IOException;
import java.io.InputStream;

public final class ContactImageLoader {
	
	/**
	 * Returns null for a null URI, for an image with a side over 256 or with no size read, and
	 * when decoding fails or runs out of memory. Example: a photo 200 high and 120 wide takes the
	 * else branch, so inSampleSize is 120/60 = 2 and the result is 36 wide by 60 high, since
	 * 60*120/200 = 36.
	 */
	private static synchronized Bitmap loadScaledPhoto(Context context, Uri uri) {

        Bitmap photo = null;
        
        if (uri != null) {
        	
        	BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, this first decode only fills outWidth and outHeight.
            // The photo is therefore opened twice: once for its size, once for its pixels.
            options.inJustDecodeBounds = true;

            decodePhoto(context, uri, options);
            
            int height = options.outHeight;
            int width = options.outWidth;

            // Zero sizes stay when decodePhoto finds no stream, because the options then never
            // reach the decoder.
            if(height > 256 || width > 256  || width == 0 || height == 0) {
            	
                return photo;
                
            }

            // Cleared so the second decodePhoto call, reusing the same options, returns real
            // pixels.
            options.inJustDecodeBounds = false;
    		
    		// Only images over 60 on a side get an inSampleSize; smaller ones decode at full size
    		// and createScaledBitmap enlarges them, so 40 by 40 becomes 60 by 60.
    		boolean resampleNeeded = (height > 60 || width > 60); 
    		
    		int newHeight = 60;
    		int newWidth = 60;
    		
    		if (height < width) {
    			
    			if(resampleNeeded) {
    				// The shorter side divided by 60 uses integer division, so there is no
    				// fraction left to round: a 250-high side gives 4.
    				options.inSampleSize = Math.round(height / 60);
    			}
    			
    			newWidth = 60;
    			// Keeps the aspect ratio in integer arithmetic: 120 high by 240 wide gives
    			// newHeight = 60*120/240 = 30.
    			newHeight = Math.round(newWidth * height / width);
    			
    		} else {
    			
    			if(resampleNeeded) {
    				options.inSampleSize = Math.round(width / 60);
    			}
    			
    			newHeight = 60;
    			newWidth = Math.round(newHeight * width / height);
    			
    		}
    		
    		Bitmap resampledPhoto = null;
    		try {
    			resampledPhoto = decodePhoto(context, uri, options);
    		} catch (OutOfMemoryError ofm) {
    			Log.e("NotificationCommons", "Out of memory when loading contact photo");
    		}
    		
    		if(resampledPhoto != null) {
    			
    			photo = Bitmap.createScaledBitmap(resampledPhoto, newWidth, newHeight, true);
    			
    		}
    		
        }

        return photo;
        
    }
	
	/**
	 * Opens the contact photo stream anew on each call, since a stream that has been read cannot
	 * be rewound. Returns null when the URI is null or no photo stream is found.
	 */
	private static synchronized Bitmap decodePhoto(Context context, Uri uri, BitmapFactory.Options options) {
		
		Bitmap photo = null;
		
		if (uri != null) {
			
			InputStream photoDataStream = null;
			boolean apiLevelChecked = false;
			
			// From this version on, the three-argument call with preferHighres true asks for the
			// high-resolution photo when one exists; older versions only have the two-argument
			// form.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				apiLevelChecked = true;
			}
			
			if(apiLevelChecked) {
				
				photoDataStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(),
	                uri, true);
				
			} else {
				
				photoDataStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(),
		                uri);

			}
            
            if (photoDataStream != null) {
            	
                // The stream is closed once read, whatever the decoding gives.
                try (InputStream stream = photoDataStream) {
                    photo = BitmapFactory.decodeStream(stream, null, options);
                } catch (IOException e) {
                    // Only closing can throw here, so photo keeps whatever the decode produced.
                    e.printStackTrace();
                }
            }
            
		}
        
		return photo;

	}

	/**
	 * Loads an icon, which can be either a Drawable or a Bitmap.
	 * Requires the context and the notification object.
	 * @param ctx the context.
	 * @param itemInfo the notification object.
	 */
	public static synchronized BitmapDrawable loadIcon(final Context ctx, final NotificationInfo itemInfo,
			final boolean hasReadContactsPermission, final boolean lookUpContactByName) {
		
		BitmapDrawable icon = null;

		PackageManager pManager = ctx.getPackageManager();
		// Set only when the icon comes from a contact photo; it decides the level set at the end.
		boolean opaque = false;

		try {

			String sndrName = null;

			// Exact class checks, so a subclass of AppNotificationItem or ContactInfo gets the
			// default icon.
			if(itemInfo.getClass().equals(AppNotificationItem.class)) {

				// Look for a contact that matches user title so as to get the photo.

				if(hasReadContactsPermission && lookUpContactByName) {
					
					// The title must be non-null here, as it is trimmed for both the query and the
					// comparison.
					sndrName = itemInfo.getTitle();

					// ETAPE 1: La requête
					ContentResolver cr = ctx.getContentResolver();

					String[] projection = new String[] {
							Contacts._ID,
							Contacts.DISPLAY_NAME,
							Contacts.PHOTO_ID,
					};

					String selection = Contacts.DISPLAY_NAME + " = ?";
					// The trimmed name goes in as a selection argument rather than being spliced
					// into the selection string.
					String[] selectionArgs = {sndrName.trim()};

					// ETAPE 2: On démarre la requête. Le résultat sera retourné dans un Cursor
					Cursor cursor = cr.query(Contacts.CONTENT_URI, projection, selection, selectionArgs, null);

					// ETAPE 3: On parcours les résultats
					if(cursor.getCount() > 0) {

						while (cursor.moveToNext()) {

							// On récupère les valeurs dans les colonnes
							String id = cursor.getString(cursor.getColumnIndex(Contacts._ID));
							String name = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));

							// Re-checks the name with the stored value trimmed too. The first
							// same-named contact with a PHOTO_ID whose photo loads wins through
							// the break, so a contact whose photo is rejected, for example for
							// being over 256 on a side, lets the loop try the next one.
							if(sndrName.trim().equals(name.trim())) {
								// récupération photo id
								String photoId = cursor.getString(cursor.getColumnIndex(Contacts.PHOTO_ID));

								Bitmap tmpBmp = null;

								if(photoId != null) {
									// Builds the contact URI from its _ID column.
									tmpBmp = loadPhoto(ctx, Uri.parse("content://com.android.contacts/contacts/"+ id));
								}

								if(tmpBmp != null) {
									icon = new BitmapDrawable(tmpBmp);
									opaque = true;
									break;
								}
							}
						}

					}
					// Runs after a break as well, since break leaves only the while loop.
					cursor.close();

				}

				// If no photo found, simple app icon
				if(icon == null) {
					// The first two branches map notifications aimed at specific target packages
					// to fixed icons; all others use the item's own package icon. An uninstalled
					// package makes getApplicationIcon throw NameNotFoundException.
					if(((AppNotificationItem)itemInfo).getNotification() != null 
							&& ((AppNotificationItem)itemInfo).getNotification().contentIntent != null
							&& ((AppNotificationItem)itemInfo).getNotification().contentIntent.getTargetPackage().equals("com.google.android.gsf")) {
						icon = toBitmapDrawable(ctx, pManager.getApplicationIcon("com.google.android.talk"));
					} else if(((AppNotificationItem)itemInfo).getNotification() != null && ((AppNotificationItem)itemInfo).getNotification().contentIntent != null
							&& (((AppNotificationItem)itemInfo).getNotification().contentIntent.getTargetPackage().equals("org.example.fbnotifications")
							|| (((AppNotificationItem)itemInfo).getNotification() != null && ((AppNotificationItem)itemInfo).getNotification().contentIntent.getTargetPackage().equals("org.example.fbnotificationsFree")))) {
						// The cast assumes the bundled resource is a bitmap.
						icon = (BitmapDrawable) ctx.getResources().getDrawable(DrawableRes.fbNotificationsIcon);
					} else {
						icon = toBitmapDrawable(ctx, pManager.getApplicationIcon(
								((AppNotificationItem)itemInfo).getPackageName()));
					}
				}

			} else if(itemInfo.getClass().equals(ContactInfo.class)) {

				// Contact from SMS
				if(hasReadContactsPermission) {
					
					// A null or unreadable photo URI yields a null bitmap, leading to the default
					// contact icon.
					Uri photoUri = ((ContactInfo)itemInfo).getPhotoUri();

					Bitmap bmp = loadPhoto(ctx, photoUri);

					if(bmp != null) {
						opaque = true;
						icon = new BitmapDrawable(bmp);
					}
				}

				if(icon == null) {
					icon = (BitmapDrawable) ctx.getResources().getDrawable(DrawableRes.defaultContactIcon);
				}

			} else {

				// Default icon
				icon = (BitmapDrawable) ctx.getResources().getDrawable(DrawableRes.defaultIcon);

			}

		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package leaves icon null, so the method can return null.
			e.printStackTrace();
		}

		if(opaque) {
			// Level 1 marks icons taken from a contact photo; app and bundled icons keep their
			// level.
			icon.setLevel(1);
		}

		return icon;

	}

	/**
	 * The drawable itself when it is a bitmap; any other kind, such as an adaptive icon, drawn
	 * into a bitmap of its own size.
	 */
	private static BitmapDrawable toBitmapDrawable(final Context ctx, final Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return (BitmapDrawable) drawable;
		}
		// Math.max(1, ...) is needed because a drawable without an intrinsic size reports -1, and
		// createBitmap rejects sizes below 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		drawable.draw(canvas);
		return new BitmapDrawable(ctx.getResources(), bitmap);
	}

	/**
	 * Loads a photo of a contact from its uri.
	 * @param context the context.
	 * @param photoUri the uri of the contact.
	 * @return the loaded photo as bitmap.
	 */
	private static synchronized Bitmap loadPhoto(final Context context, final Uri photoUri) {

		// A null context yields null without touching the URI.
		return context == null ? null : loadScaledPhoto(context, photoUri);

	}

}
