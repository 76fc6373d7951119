/*
 * Serializable bag of connection details for one transport: the Transport kind, base URL, root
 * path, user name, password, SSH private key and an AuthenticationMode. Every field starts null
 * and is read and written through plain getters and setters that do no checks.
 * LocalFileTransportSettings extends it with local-file fields.
 */
package org.garvedor.dorronia.synclib.setting;

import java.io.Serializable;

import org.garvedor.dorronia.synclib.setting.base.Transport;

public class TransportSetting implements Serializable {

    /**
     * Nothing here ties this mode to which credential fields are filled, so a password and a key
     * can both be set at once.
     */
    private AuthenticationMode authenticationMode;

    private String baseUrl;
    private String username;
    private String password;


    private Transport transport;
    private String rootPath;

    /**
     * The getter and setter pass this array by reference, so a caller that changes its bytes
     * changes the stored key.
     */
    private byte[] sshPrivateKey;


    public AuthenticationMode getAuthenticationMode() {
        return authenticationMode;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getPassword() {
        return password;
    }

    public String getRootPath() {
        return rootPath;
    }

    public byte[] getSshPrivateKey() {
        return sshPrivateKey;
    }

    public Transport getTransport() {
        return transport;
    }

    public String getUsername() {
        return username;
    }


    public void setAuthenticationMode(AuthenticationMode authenticationMode) {
        this.authenticationMode = authenticationMode;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public void setSshPrivateKey(byte[] sshPrivateKey) {
        this.sshPrivateKey = sshPrivateKey;
    }

    public void setTransport(Transport transport) {
        this.transport = transport;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public enum AuthenticationMode {
        PASS, KEY
    }
}
