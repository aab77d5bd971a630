/*
 * Static queries against ActivityManager about what is running on the device: processes by name,
 * services by package, and activity classes in running tasks. isRunningForeground builds on
 * getTopActivityName, comparing the top task's activity class name with a package prefix, and
 * several methods log their outcome through DLog. No method keeps state between calls.
 */
package com.lanlera.app.mycalendar.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * 系统工具类
 */
@SuppressWarnings("deprecation")
public class SystemUtils {
	
	/*
	 * 判断某个应用程序的进程是否在运行
	 */
    public static boolean isAppAlive(Context mContext, String packageName){
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        
        boolean isAPPRunning = false;  
        // True when some running process has a name exactly equal to packageName; a process whose
        // name carries a suffix such as "pkg:remote" does not match "pkg".
        for(int i = 0; i < procInfos.size(); i++){
            if(packageName.equals(procInfos.get(i).processName)){  
                isAPPRunning = true;  
                break;
            } 
        } 
        return isAPPRunning;
    }

    /*
     * 判断某个Service是否在运行中
     */
    public static boolean isServiceAlive(Context mContext, String packageName){
        boolean isServiceAlive = false;

        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

        // Only the first 100 running services are checked; a match is any service whose component
        // belongs to packageName.
        List<ActivityManager.RunningServiceInfo> procInfos = activityManager.getRunningServices(100);
        
        for(int i = 0; i < procInfos.size(); i++){
        	ActivityManager.RunningServiceInfo proInfo = procInfos.get(i);
            if(packageName.equals(proInfo.service.getPackageName())){  
                isServiceAlive = true;
                break;
            } 
        } 
        return isServiceAlive;
    }
    
    /**
     * 
     * 检测应用是否在前台执行的方法
     * 
     * @param context 上下文环境
     * @param packageName 包名（”android.process.acore”）
     * @return 应用在前台执行时返回true,否者返回false
     */
    public static boolean isRunningForeground(Context context, String packageName) {
        String topActivityClassName = SystemUtils.getTopActivityName(context);
        DLog.i("isRunningForeground", "packageName=" + packageName + ",topActivityClassName=" + topActivityClassName);
        boolean isRunning;
        // A prefix match on the class name: packageName "a.b" matches top activity
        // "a.b.MainActivity"; a null package or no running task gives false.
        if (packageName != null && topActivityClassName != null && topActivityClassName.startsWith(packageName)) {
            DLog.i("isRunningForeground", packageName + "应用在前台执行");
            isRunning = true;
        } else {
            DLog.i("isRunningForeground", packageName + "应用在后台执行");
            isRunning = false;
        }
        return isRunning;
    }

    /**
     * 判断某个Activity类是否在运行的任务中(顶部或底部)
     */
    public static boolean isClassRun(Context context, String className){
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Up to 100 tasks are scanned, and a class counts as running if it is the top or the base
        // activity of any of them, compared by exact fully qualified name.
        List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(100);
        boolean isClassRunning = false;
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getClassName().equals(className)
                    || info.baseActivity.getClassName().equals(className)) {
                isClassRunning = true;
                break;
            }
        }
        if(isClassRunning) {
            DLog.i("ActivityService", className + " 正在运行");
        } else {
            DLog.i("ActivityService", className + " 没有运行");
        }
        return isClassRunning;
    }

    /**
     * 获取当前屏幕最上层运行Activity信息(包名和类名).
     */
    public static String getTopActivityName(Context context) {
        String topActivityClassName = null;
        ActivityManager activityManager = (ActivityManager) (context
                .getSystemService(android.content.Context.ACTIVITY_SERVICE));
        // Only the most recent task is requested; its top activity's fully qualified class name is
        // returned, or null when the list is null or empty.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            topActivityClassName = topActivity.getClassName();
            return topActivityClassName;
        }
        return topActivityClassName;
    }
    /**
     * 获取的PackageName
     */
    public   String getPackageName(Context context) {
        // Unlike the other methods this one is not static, so it needs a SystemUtils instance; it
        // returns the package name of the given context.
        return context.getPackageName();
    }

}
