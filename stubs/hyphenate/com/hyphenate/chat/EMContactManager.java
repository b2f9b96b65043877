// Stand-in for the Hyphenate (Easemob) IM SDK (com.hyphenate), which Maven Central does not serve:
// the contacts of the signed-in user, kept on this device.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EMContactManager {

    private final Set<String> contacts = new LinkedHashSet<>();

    EMContactManager() {
    }

    public synchronized void addContact(String toAddUsername, String reason) throws HyphenateException {
        contacts.add(toAddUsername);
    }

    public synchronized void deleteContact(String username) throws HyphenateException {
        contacts.remove(username);
    }

    public synchronized void acceptInvitation(String username) throws HyphenateException {
        contacts.add(username);
    }

    public synchronized void declineInvitation(String username) throws HyphenateException {
        contacts.remove(username);
    }

    public synchronized List<String> getAllContactsFromServer() throws HyphenateException {
        return new ArrayList<>(contacts);
    }
}
