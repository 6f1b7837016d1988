package cn.sharesdk.onekeyshare;

/** Stand-in for the sharing SDK's content customizer: the shared text goes out unchanged. */
public class ShareContentCustomizeDemo {
}
