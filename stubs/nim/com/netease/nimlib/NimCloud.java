// Stand-in for the NetEase NIM SDK's client core and IM cloud: an in-memory IM. Every account has
// its own store (messages, session list, read receipts of its partners); the logged-in account's
// store is what MsgService serves. A sent message is stored in the sender's store, reported as
// success (or fail while logged out / the network is off) and copied into the partner's store;
// a message or receipt for the logged-in account is reported to the MsgServiceObserve observers,
// on the main thread. The cloud side (another account delivering) is reached through the static
// methods documented at the top of NIMClient.
package com.netease.nimlib;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class NimCloud {
    /** Response codes of the SDK. */
    static final int OK = 200;
    static final int WRONG_TOKEN = 302;
    static final int NO_CONNECTION = 415;

    private static final NimCloud INSTANCE = new NimCloud();

    public static NimCloud get() {
        return INSTANCE;
    }

    /** One stored message; sessionId and direct are seen from the store's account. */
    private static final class Record {
        String uuid;
        String sessionId;
        String fromAccount;
        MsgDirectionEnum direct;
        MsgTypeEnum type;
        String content;
        String attach;
        long time;
        MsgStatusEnum status;
        Map<String, Object> ext;
    }

    /** One session list entry. */
    private static final class Contact {
        final String contactId;
        long tag;
        int unread;
        long time;
        Record last;

        Contact(String contactId) {
            this.contactId = contactId;
        }
    }

    private static final class Account {
        boolean known;
        String name;
        String avatar;
        final List<Record> messages = new ArrayList<>();
        final Map<String, Contact> contacts = new LinkedHashMap<>();
        /** partner -> time up to which the partner has read this account's messages. */
        final Map<String, Long> readBy = new HashMap<>();
    }

    // ---- the cloud ----
    private final Map<String, Account> accounts = new HashMap<>();
    /** account -> the token its backend issued, the only one a login is accepted with (kept by resetCloud). */
    private final Map<String, String> tokens = new HashMap<>();
    private boolean network = true;

    // ---- this client ----
    private String current;
    private StatusCode status = StatusCode.UNLOGIN;
    private String chatting;
    private MsgAttachmentParser parser;
    private final List<Observer<List<IMMessage>>> receiveObservers = new ArrayList<>();
    private final List<Observer<List<MessageReceipt>>> receiptObservers = new ArrayList<>();
    private final List<Observer<IMMessage>> statusObservers = new ArrayList<>();
    private final List<Observer<List<RecentContact>>> contactObservers = new ArrayList<>();
    private final List<Observer<RecentContact>> deleteObservers = new ArrayList<>();
    private Handler handler;

    final MsgService msgService = new MsgServiceImpl();
    final MsgServiceObserve msgServiceObserve = new MsgServiceObserveImpl();
    final UserService userService = new UserServiceImpl();
    final AuthService authService = new AuthServiceImpl();

    private NimCloud() {
    }

    // ------------------------------------------------------------------ client state

    /** NIMClient.init: a fresh client (logged out, no observers, no parser). */
    public synchronized void initClient() {
        current = null;
        status = StatusCode.UNLOGIN;
        chatting = null;
        parser = null;
        receiveObservers.clear();
        receiptObservers.clear();
        statusObservers.clear();
        contactObservers.clear();
        deleteObservers.clear();
    }

    public synchronized StatusCode status() {
        return status;
    }

    @SuppressWarnings("unchecked")
    public <T> T service(Class<T> clazz) {
        if (clazz == MsgService.class) return (T) msgService;
        if (clazz == MsgServiceObserve.class) return (T) msgServiceObserve;
        if (clazz == UserService.class) return (T) userService;
        if (clazz == AuthService.class) return (T) authService;
        // Only these four services exist. The SDK's NIMClient.getService hands back a proxy for
        // its other services too, while this stub throws IllegalArgumentException for any other
        // class.
        throw new IllegalArgumentException("no such service in the NIM stand-in: " + clazz);
    }

    void post(Runnable r) {
        synchronized (this) {
            if (handler == null) handler = new Handler(Looper.getMainLooper());
        }
        handler.post(r);
    }

    private <T> void dispatch(List<Observer<T>> observers, T event) {
        final List<Observer<T>> copy = new ArrayList<>(observers);
        if (copy.isEmpty()) return;
        post(() -> {
            for (Observer<T> o : copy) o.onEvent(event);
        });
    }

    // ------------------------------------------------------------------ the cloud side

    public synchronized void registerUser(String account, String name, String avatar) {
        Account a = account(account);
        a.known = true;
        a.name = name;
        a.avatar = avatar;
    }

    public synchronized void registerToken(String account, String token) {
        tokens.put(account, token);
    }

    public synchronized void setNetworkAvailable(boolean available) {
        network = available;
    }

    public synchronized void resetCloud() {
        accounts.clear();
        network = true;
        if (current != null) {
            // the logged-in account stays a known one
            Account a = account(current);
            a.known = true;
            a.name = current;
        }
    }

    /** A message from one account to another, as the cloud delivers it; returns its uuid. */
    public synchronized String deliver(String from, String to, MsgTypeEnum type, String content, String attach,
                                       Map<String, Object> ext) {
        Record r = new Record();
        r.uuid = UUID.randomUUID().toString();
        r.sessionId = to;
        r.fromAccount = from;
        r.direct = MsgDirectionEnum.Out;
        r.type = type;
        r.content = content == null ? "" : content;
        r.attach = attach;
        r.time = System.currentTimeMillis();
        r.status = MsgStatusEnum.success;
        r.ext = ext == null ? null : new HashMap<>(ext);
        Account sender = account(from);
        sender.messages.add(r);
        Contact c = contact(sender, to);
        c.last = r;
        c.time = r.time;
        if (from.equals(current)) dispatch(contactObservers, Collections.singletonList(snapshot(from, c)));
        store(to, r);
        return r.uuid;
    }

    /** fromAccount has read every message toAccount sent it so far. */
    public synchronized void deliverReceipt(String from, String to) {
        long now = System.currentTimeMillis();
        account(to).readBy.put(from, now);
        if (to.equals(current)) {
            dispatch(receiptObservers, Collections.singletonList(new MessageReceipt(from, now)));
        }
    }

    /** Copies a sent record into the partner's store and tells the partner's client, if logged in. */
    private void store(String to, Record sent) {
        Record r = new Record();
        r.uuid = sent.uuid;
        r.sessionId = sent.fromAccount;
        r.fromAccount = sent.fromAccount;
        r.direct = MsgDirectionEnum.In;
        r.type = sent.type;
        r.content = sent.content;
        r.attach = sent.attach;
        r.time = sent.time;
        r.status = MsgStatusEnum.unread;
        r.ext = sent.ext;
        Account a = account(to);
        a.messages.add(r);
        Contact c = contact(a, r.sessionId);
        c.last = r;
        c.time = r.time;
        boolean viewing = to.equals(current) && r.sessionId.equals(chatting);
        if (!viewing) c.unread++;
        if (to.equals(current)) {
            dispatch(receiveObservers, Collections.singletonList(toMessage(to, r)));
            dispatch(contactObservers, Collections.singletonList(snapshot(to, c)));
        }
    }

    // ------------------------------------------------------------------ store helpers

    private Account account(String id) {
        Account a = accounts.get(id);
        if (a == null) {
            a = new Account();
            accounts.put(id, a);
        }
        return a;
    }

    private Contact contact(Account a, String id) {
        Contact c = a.contacts.get(id);
        if (c == null) {
            c = new Contact(id);
            a.contacts.put(id, c);
        }
        return c;
    }

    private static Record find(Account a, String uuid) {
        for (Record r : a.messages) {
            if (r.uuid.equals(uuid)) return r;
        }
        return null;
    }

    synchronized long readTime(String owner, String partner) {
        if (owner == null) return -1;
        Account a = accounts.get(owner);
        Long t = a == null ? null : a.readBy.get(partner);
        return t == null ? -1 : t;
    }

    private MsgAttachment attachment(MsgTypeEnum type, String attach) {
        if (attach == null) return null;
        if (type == MsgTypeEnum.image) return new ImageAttachment(attach);
        if (type == MsgTypeEnum.custom && parser != null) {
            try {
                return parser.parse(attach);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    private MessageImpl toMessage(String owner, Record r) {
        return new MessageImpl(owner, r.uuid, r.sessionId, r.fromAccount, r.direct, r.type, r.content,
                attachment(r.type, r.attach), r.time, r.status, r.ext == null ? null : new HashMap<>(r.ext));
    }

    private Record toRecord(IMMessage m) {
        Record r = new Record();
        r.uuid = m.getUuid();
        r.sessionId = m.getSessionId();
        r.fromAccount = m.getFromAccount();
        r.direct = m.getDirect();
        r.type = m.getMsgType();
        r.content = m.getContent();
        r.attach = m.getAttachment() == null ? null : m.getAttachment().toJson(false);
        r.time = m.getTime();
        r.status = m.getStatus();
        r.ext = m.getRemoteExtension();
        return r;
    }

    private RecentContactImpl snapshot(String owner, Contact c) {
        RecentContactImpl rc = new RecentContactImpl(c.contactId);
        rc.tag = c.tag;
        rc.unreadCount = c.unread;
        if (c.last != null) rc.setLastMsg(toMessage(owner, c.last));
        rc.time = c.time;
        return rc;
    }

    /** MessageBuilder: a new message from the logged-in account, not yet stored. */
    public synchronized IMMessage newMessage(String sessionId, MsgTypeEnum type, String content,
                                             MsgAttachment attachment, long time) {
        return new MessageImpl(current, UUID.randomUUID().toString(), sessionId, current, MsgDirectionEnum.Out,
                type, content, attachment, time, MsgStatusEnum.sending, null);
    }

    // ------------------------------------------------------------------ sending

    private synchronized InvocationFuture<Void> send(IMMessage message) {
        final MessageImpl m = (MessageImpl) message;
        final String owner = current;
        final FutureImpl<Void> future = new FutureImpl<>();
        m.status = MsgStatusEnum.sending;
        if (owner != null) {
            Account a = account(owner);
            Record r = find(a, m.uuid);
            if (r == null) a.messages.add(toRecord(m));
            else r.status = MsgStatusEnum.sending;
        }
        dispatch(statusObservers, m);
        // the network round trip
        post(() -> finishSend(m, owner, future));
        return future;
    }

    /**
     * This runs one main-looper turn after send and never touches a network. Success depends only
     * on whether the sending account is still the logged-in one and the network flag is on when it
     * runs, so calling setNetworkAvailable between send and that turn decides the outcome.
     */
    private void finishSend(MessageImpl m, String owner, FutureImpl<Void> future) {
        boolean ok;
        synchronized (this) {
            ok = owner != null && owner.equals(current) && network;
            if (ok && m.msgType == MsgTypeEnum.image && m.attachment != null) {
                // the upload: the cloud's copy of the file is the stored file itself
                try {
                    JSONObject o = new JSONObject(m.attachment.toJson(false));
                    if (o.has("path")) o.put("url", "file://" + o.getString("path"));
                    m.attachment = new ImageAttachment(o.toString());
                } catch (JSONException e) {
                    ok = false;
                }
            }
            m.status = ok ? MsgStatusEnum.success : MsgStatusEnum.fail;
            if (owner != null) {
                Account a = account(owner);
                Record r = find(a, m.uuid);
                if (r == null) {
                    r = toRecord(m);
                    a.messages.add(r);
                }
                r.status = m.status;
                r.attach = m.attachment == null ? null : m.attachment.toJson(false);
                Contact c = contact(a, m.sessionId);
                c.last = r;
                c.time = r.time;
                if (ok && !m.sessionId.equals(owner)) {
                    Record sent = toRecord(m);
                    sent.attach = m.attachment == null ? null : m.attachment.toJson(true);
                    store(m.sessionId, sent);
                }
                if (owner.equals(current)) {
                    dispatch(statusObservers, m);
                    dispatch(contactObservers, Collections.singletonList(snapshot(owner, c)));
                }
            }
        }
        future.complete(ok ? OK : NO_CONNECTION, null);
    }

    // ------------------------------------------------------------------ services

    private final class MsgServiceImpl implements MsgService {
        @Override
        public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
            // The resend flag is ignored. A first send and a resend both go through send, which
            // reuses any stored record with the same uuid and resets its status to sending.
            return send(message);
        }

        @Override
        public void updateIMMessageStatus(IMMessage message) {
            synchronized (NimCloud.this) {
                String owner = message instanceof MessageImpl ? ((MessageImpl) message).owner : current;
                Account a = owner == null ? null : accounts.get(owner);
                Record r = a == null ? null : find(a, message.getUuid());
                if (r != null) r.status = message.getStatus();
            }
        }

        @Override
        public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                                    int limit, boolean asc) {
            List<IMMessage> result = new ArrayList<>();
            synchronized (NimCloud.this) {
                Account a = current == null ? null : accounts.get(current);
                if (a == null) return FutureImpl.success(result);
                List<Record> session = new ArrayList<>();
                int at = -1;
                for (Record r : a.messages) {
                    if (!r.sessionId.equals(anchor.getSessionId())) continue;
                    if (r.uuid.equals(anchor.getUuid())) at = session.size();
                    session.add(r);
                }
                List<Record> side = new ArrayList<>();
                for (int i = 0; i < session.size(); i++) {
                    Record r = session.get(i);
                    boolean older = at >= 0 ? i < at : r.time <= anchor.getTime();
                    boolean newer = at >= 0 ? i > at : r.time >= anchor.getTime();
                    if (direction == QueryDirectionEnum.QUERY_OLD ? older : newer) side.add(r);
                }
                if (side.size() > limit) {
                    side = direction == QueryDirectionEnum.QUERY_OLD
                            ? side.subList(side.size() - limit, side.size()) : side.subList(0, limit);
                }
                for (Record r : side) result.add(toMessage(current, r));
            }
            if (!asc) Collections.reverse(result);
            return FutureImpl.success(result);
        }

        @Override
        public InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message) {
            synchronized (NimCloud.this) {
                // The receipt is only recorded as a read time in the partner's account. No client
                // is told, because observers exist only for the logged-in account, whereas the SDK
                // delivers the receipt to the partner's device.
                if (current == null || !network || sessionId == null) return FutureImpl.failure(NO_CONNECTION);
                Account partner = account(sessionId);
                Long before = partner.readBy.get(current);
                partner.readBy.put(current, Math.max(before == null ? -1 : before, message.getTime()));
                return FutureImpl.success(null);
            }
        }

        @Override
        public InvocationFuture<List<RecentContact>> queryRecentContacts(int limit) {
            List<RecentContact> result = new ArrayList<>();
            synchronized (NimCloud.this) {
                Account a = current == null ? null : accounts.get(current);
                if (a != null) {
                    List<Contact> list = new ArrayList<>(a.contacts.values());
                    Collections.sort(list, (x, y) -> Long.compare(y.time, x.time));
                    for (Contact c : list) {
                        if (result.size() >= limit) break;
                        result.add(snapshot(current, c));
                    }
                }
            }
            return FutureImpl.success(result);
        }

        @Override
        public RecentContact queryRecentContact(String contactId, SessionTypeEnum sessionType) {
            synchronized (NimCloud.this) {
                Account a = current == null ? null : accounts.get(current);
                Contact c = a == null ? null : a.contacts.get(contactId);
                return c == null ? null : snapshot(current, c);
            }
        }

        @Override
        public RecentContact createEmptyRecentContact(String contactId, SessionTypeEnum sessionType, long tag,
                                                      long time, boolean saveToDB) {
            synchronized (NimCloud.this) {
                Contact c = new Contact(contactId);
                c.tag = tag;
                c.time = time;
                if (saveToDB && current != null) {
                    Account a = account(current);
                    if (!a.contacts.containsKey(contactId)) a.contacts.put(contactId, c);
                }
                return snapshot(current, c);
            }
        }

        private Contact save(RecentContact recent) {
            Account a = account(current);
            Contact c = contact(a, recent.getContactId());
            c.tag = recent.getTag();
            IMMessage last = recent.getLastMsg();
            if (last != null) {
                Record r = find(a, last.getUuid());
                c.last = r != null ? r : toRecord(last);
                c.time = recent.getTime();
            }
            return c;
        }

        @Override
        public void updateRecent(RecentContact recent) {
            synchronized (NimCloud.this) {
                if (current != null) save(recent);
            }
        }

        @Override
        public void updateRecentAndNotify(RecentContact recent) {
            synchronized (NimCloud.this) {
                if (current == null) return;
                Contact c = save(recent);
                dispatch(contactObservers, Collections.singletonList(snapshot(current, c)));
            }
        }

        @Override
        public void deleteRecentContact2(String contactId, SessionTypeEnum sessionType) {
            synchronized (NimCloud.this) {
                Account a = current == null ? null : accounts.get(current);
                Contact c = a == null ? null : a.contacts.remove(contactId);
                if (c != null) dispatch(deleteObservers, snapshot(current, c));
            }
        }

        @Override
        public void setChattingAccount(String account, SessionTypeEnum sessionType) {
            synchronized (NimCloud.this) {
                chatting = account;
                if (account != null && sessionType == SessionTypeEnum.P2P) clearUnread(account);
            }
        }

        @Override
        public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
            synchronized (NimCloud.this) {
                clearUnread(account);
            }
        }

        private void clearUnread(String account) {
            Account a = current == null ? null : accounts.get(current);
            if (a == null || account == null) return;
            for (Record r : a.messages) {
                if (account.equals(r.sessionId) && r.status == MsgStatusEnum.unread) r.status = MsgStatusEnum.read;
            }
            Contact c = a.contacts.get(account);
            if (c != null && c.unread > 0) {
                c.unread = 0;
                dispatch(contactObservers, Collections.singletonList(snapshot(current, c)));
            }
        }

        @Override
        public int getTotalUnreadCount() {
            synchronized (NimCloud.this) {
                Account a = current == null ? null : accounts.get(current);
                int n = 0;
                if (a != null) {
                    for (Contact c : a.contacts.values()) n += c.unread;
                }
                return n;
            }
        }

        @Override
        public void registerCustomAttachmentParser(MsgAttachmentParser p) {
            synchronized (NimCloud.this) {
                parser = p;
            }
        }
    }

    private final class MsgServiceObserveImpl implements MsgServiceObserve {
        private <T> void observe(List<Observer<T>> list, Observer<T> observer, boolean register) {
            synchronized (NimCloud.this) {
                // an observer registered twice is called once
                if (register && !list.contains(observer)) list.add(observer);
                else if (!register) list.remove(observer);
            }
        }

        @Override
        public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
            observe(receiveObservers, observer, register);
        }

        @Override
        public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
            observe(receiptObservers, observer, register);
        }

        @Override
        public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
            observe(statusObservers, observer, register);
        }

        @Override
        public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
            observe(contactObservers, observer, register);
        }

        @Override
        public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
            observe(deleteObservers, observer, register);
        }
    }

    private final class UserServiceImpl implements UserService {
        @Override
        public NimUserInfo getUserInfo(String account) {
            synchronized (NimCloud.this) {
                Account a = account == null ? null : accounts.get(account);
                return a == null || !a.known ? null : new UserInfoImpl(account, a.name, a.avatar);
            }
        }

        @Override
        public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
            // Nothing is fetched from a server, unlike the SDK. The result is getUserInfo for each
            // id with unknown ones dropped, so it can be shorter than the request, and the future
            // is already complete when returned.
            List<NimUserInfo> result = new ArrayList<>();
            for (String id : accounts) {
                NimUserInfo info = getUserInfo(id);
                if (info != null) result.add(info);
            }
            return FutureImpl.success(result);
        }
    }

    /**
     * Only login is offered. The SDK's AuthService also has logout, which is absent here, so
     * initClient is the only way back to a logged-out client.
     */
    private final class AuthServiceImpl implements AuthService {
        @Override
        public InvocationFuture<LoginInfo> login(LoginInfo info) {
            synchronized (NimCloud.this) {
                String id = info.getAccount();
                if (!network) return FutureImpl.failure(NO_CONNECTION);
                // A null or empty account fails with 302 and leaves the status unchanged. A wrong
                // token below fails with 302 too but also sets PWD_ERROR. With the network off,
                // 415 is returned before either check.
                if (id == null || id.isEmpty()) return FutureImpl.failure(WRONG_TOKEN);
                if (!tokens.containsKey(id) || !tokens.get(id).equals(info.getToken())) {
                    status = StatusCode.PWD_ERROR;
                    return FutureImpl.failure(WRONG_TOKEN);
                }
                Account a = account(id);
                if (!a.known) {
                    a.known = true;
                    a.name = id;
                }
                // The status jumps straight to LOGINED with no event. The SDK passes through
                // connecting and logging-in states and reports each one to its online-status
                // observers, which this stub gives no way to register.
                current = id;
                chatting = null;
                status = StatusCode.LOGINED;
                return FutureImpl.success(info);
            }
        }
    }
}
