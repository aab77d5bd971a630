/*
 * Checks and requests Android runtime permissions for writing external storage and for the camera.
 * lacksPermissions collects every permission whose isGranted result is not PERMISSION_GRANTED,
 * checking either both permissions or storage alone. requestPermissions asks the system for
 * exactly those under RC_PERMISSION, and does nothing when none are missing. Below API 23,
 * isGranted always reports granted and no request is made.
 */
package com.lanlera.app.mycalendar.display;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * For Runtime Permission
 * 
 */
public class PermissionGrant {
	public static final int RC_PERMISSION = 1;

    /**
     * Values for the needAll argument: ALL checks both entries of permissions, NECESSORY checks
     * only the storage one.
     */
    public static final boolean ALL = true;
    public static final boolean NECESSORY = false;    

	public static final int RESULT_CANCELED	= 0;
    public static final int DONT_ASK_AGAIN = 1;
	/**
	 * Order matters: index 0 is storage and index 1 is camera, as isPermissionSDCard,
	 * isPermissionCamera and the needAll=false branch assume.
	 */
	public static String[] permissions = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    
	public static List<String> lacksPermissions(Activity context, boolean needAll) {
		List<String> requestPermission = new ArrayList<>();
        
        String[] mypermissions = permissions;
        if (!needAll) {
            mypermissions = new String[] {
                permissions[0]
            };
        }
		
        for (String p : mypermissions) {
            // Both PERMISSION_DENIED and DONT_ASK_AGAIN count as lacking, so either result puts
            // the permission in the request list.
            if (isGranted(context, p) != PackageManager.PERMISSION_GRANTED) {
                requestPermission.add(p);
            }
        }
		
		return requestPermission;
	}
	
	public static void requestPermissions(Activity context, boolean needAll) {
		if (Build.VERSION.SDK_INT >= 23) {
            List<String> lst = lacksPermissions(context, needAll);
            if (!lst.isEmpty()) {
                String[] p = new String[lst.size()];
                lst.toArray(p);
                context.requestPermissions(p, RC_PERMISSION);
            }
		}
	}
	
	public static void requestPermission(Activity context, String[] permission) {
		if (Build.VERSION.SDK_INT >= 23) {
			context.requestPermissions(permission, RC_PERMISSION);
		}
	}
	
	/**
	 * @return 	PackageManager.PERMISSION_GRANTED(0): Granted
	 * 			PackageManager.PERMISSION_DENIED(-1): Shall explain. (Rationale)
	 * 			DONT_ASK_AGAIN(1): Denied. Don't ask again
	 */
	public static int isGranted(Activity context, String permission) {
		if (Build.VERSION.SDK_INT >= 23) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // A denied permission is reported as DONT_ASK_AGAIN whenever the rationale flag is
                // false; only a true flag gives PERMISSION_DENIED.
                if (context.shouldShowRequestPermissionRationale(permission)) {
                    return PackageManager.PERMISSION_DENIED;
                } else {
                    return DONT_ASK_AGAIN;
                }
            }
		}
		return PackageManager.PERMISSION_GRANTED;
	}
	
	public static int isPermissionSDCard(Activity context) {
		return isGranted(context, permissions[0]);
	}

    public static int isPermissionCamera(Activity context) {
        return isGranted(context, permissions[1]);
    }
}
