// Stand-in for the framework's hidden mount service interface (android.os.storage.IMountService),
// which android-all 15 no longer has. Only the call the app makes; on the device the framework's
// own interface is used, here the host (stubs/host) registers the service behind it.
package android.os.storage;

interface IMountService {
    void unmountVolume(String mountPoint, boolean force, boolean removeEncryption);
}
