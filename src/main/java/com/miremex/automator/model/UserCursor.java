/*
 * Writes User objects into an ObjectBox store. User carries seven strings, more than the three
 * string slots of collect313311, so put first sends four of them through collect400000. It then
 * sends the remaining three, with the two boolean flags, in a closing collect313311 call that
 * returns the id, which is copied back onto the entity. Property ids are read from User_ at class
 * initialization, and the nested factory lets the store create this cursor for each transaction.
 */
package com.miremex.automator.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class UserCursor extends Cursor<User> {
    private static final User_.UserIdGetter ID_GETTER = User_.__ID_GETTER;

    private final static int __ID_role = User_.role.id;
    private final static int __ID_mobileNumber = User_.mobileNumber.id;
    private final static int __ID_active = User_.active.id;
    private final static int __ID_markForDelete = User_.markForDelete.id;
    private final static int __ID_permissions = User_.permissions.id;
    private final static int __ID_name = User_.name.id;
    private final static int __ID__id = User_._id.id;
    private final static int __ID_email = User_.email.id;
    private final static int __ID_token = User_.token.id;

    public UserCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, User_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(User entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(User entity) {
        String role = entity.getRole();
        // Id 0 makes collect skip the slot, so a null string is left unwritten.
        int __id2 = role != null ? __ID_role : 0;
        String mobileNumber = entity.getMobileNumber();
        int __id3 = mobileNumber != null ? __ID_mobileNumber : 0;
        String permissions = entity.getPermissions();
        int __id6 = permissions != null ? __ID_permissions : 0;
        String name = entity.getName();
        int __id7 = name != null ? __ID_name : 0;

        // The opening call, flagged PUT_FLAG_FIRST; its key argument is 0 because the real id goes
        // in the closing call.
        collect400000(this.cursor, 0, PUT_FLAG_FIRST,
                __id2, role,
                __id3, mobileNumber,
                __id6, permissions,
                __id7, name);

        // A string field, separate from the numeric key entity.id that the store assigns.
        String _id = entity.get_id();
        int __id8 = _id != null ? __ID__id : 0;
        String email = entity.getEmail();
        int __id9 = email != null ? __ID_email : 0;
        String token = entity.getToken();
        int __id10 = token != null ? __ID_token : 0;
        // The closing call, flagged PUT_FLAG_COMPLETE; active and markForDelete travel in long
        // slots as 1 or 0, and the third long slot is unused.
        long id = collect313311(cursor, entity.id,
                PUT_FLAG_COMPLETE, __id8, _id, __id9, email, __id10, token,
                0, null,
                __ID_active, entity.isActive() ? 1L : 0L, __ID_markForDelete, entity.isMarkForDelete() ? 1L : 0L,
                0, 0L,
                0, 0, 0, 0, 0, 0,
                0, 0.0F, 0, 0.0);

        // A store-assigned id for a new object is written back so that later puts update it.
        entity.id = id;
        return id;
    }

    @Internal
    static final class Factory implements CursorFactory<User> {
        @Override
        public Cursor<User> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UserCursor(tx, cursor, boxStore);
        }
    }
}
