/*
 * Derives a string from a package's signing certificate. The constructor looks the package up
 * through PackageManager, parses its first signature as an X.509 certificate, and stores in md5
 * the result of Md5.encode on the public key text, a space, and the serial number. The other
 * methods are chaining getters and setters.
 */
package org.jaltafen.utils.android.encryption;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.jaltafen.utils.myjava.algorithm.Md5;

public class SignatureTools {
    private Context context;
    private String md5;
    private String packageName;
    private String pubKey;
    private String signNumber;

    public SignatureTools(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
        getSingInfo();
    }

    /**
     * Any failure, such as an unknown package or an empty signatures array, is printed and leaves
     * md5 unchanged.
     */
    public void getSingInfo() {
        try {
            // 64 = PackageManager.GET_SIGNATURES
            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.packageName, 64);
            Signature[] sigantor = packageInfo.signatures;
            // Only the first signature is used when a package has several.
            parseSignature(sigantor[0].toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void parseSignature(byte[] signature) {
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature));
            // These locals shadow the fields, so getPubKey and getSignNumber return only what
            // their setters stored.
            String pubKey = cert.getPublicKey().toString();
            String signNumber = cert.getSerialNumber().toString();
            this.md5 = Md5.encode(pubKey + " " + signNumber);
        } catch (CertificateException e) {
            // On a parse failure md5 keeps its previous value, null if never set.
            e.printStackTrace();
        }
    }

    public Context getContext() {
        return this.context;
    }

    public SignatureTools setContext(Context context) {
        this.context = context;
        return this;
    }

    public String getMd5() {
        return this.md5;
    }

    public SignatureTools setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public SignatureTools setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public String getPubKey() {
        return this.pubKey;
    }

    public SignatureTools setPubKey(String pubKey) {
        this.pubKey = pubKey;
        return this;
    }

    public String getSignNumber() {
        return this.signNumber;
    }

    public SignatureTools setSignNumber(String signNumber) {
        this.signNumber = signNumber;
        return this;
    }
}
