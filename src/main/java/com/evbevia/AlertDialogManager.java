package com.evbevia;

/**
 * Created by ViewSMS and ViewRandom for their alerts; neither calls it yet.
 */
public class AlertDialogManager {
}
