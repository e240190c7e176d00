package app.base.common.wallet;

/**
 * Reply of the wallet's assetsInfo endpoint. No code reads its fields yet.
 */
public class AssetsInfo {
}
