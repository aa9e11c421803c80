/*
 * Keeps the registration list in step with the messages table. A new entry is inserted as a
 * message row and is added in memory only when the insert returns a positive id, which becomes the
 * entry's number. Starting an entry first marks its row as read. loadRiders replaces the in-memory
 * list with the stored rows for one year.
 */
package app.competition.load;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.MessagesTable;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Registration;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.RegistrationList;

public class SeasonRiderList extends RegistrationList {
    
    private MessagesTable riderStore;

    public SeasonRiderList(MessagesTable messagesTable) {
        super();
        riderStore = messagesTable;
    }

    @Override
    protected boolean addEntry(Registration entry) {
        // Zero or less means the insert failed; the entry keeps its number and is not added.
        int entryId = riderStore.addMessage(entry);
        if(entryId > 0) {
            entry.setNumber(entryId);
            return super.addEntry(entry);
        } else {
            return false;
        }
    }

    @Override
    public boolean startEntry(Registration entry) {
        // The entry is started in memory only if its row was marked as read.
        if(riderStore.markAsRead(entry.getNumber())) {
            return super.startEntry(entry);
        } else {
            return false;
        }
    }

    public void loadRiders(int year) throws SQLiteGdxException {
        // The previous list is discarded rather than appended to.
        entries = new ArrayList<>();

        try(Cursor2 cm = riderStore.getMessagesByYear(year)) {
            while(cm.moveToNext()) {
                Registration entry = new Registration(riderStore.senderColumn.read(cm), riderStore.textColumn.read(cm), riderStore.getMessages(cm), riderStore.wasReadColumn.read(cm));
                // The row id becomes the entry's number, which startEntry later uses to mark the
                // row as read.
                entry.setNumber(riderStore.idColumn.read(cm));
                entries.add(entry);
            }
        }
    }
}
