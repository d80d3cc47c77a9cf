/*
 * Reuses the barcodescanner library's CaptureActivity unchanged, adding no behavior of its own.
 */
package com.zalralix.ebkit.view;

public class ScannerActivity extends com.journeyapps.barcodescanner.CaptureActivity {

}
