CREATE TABLE IF NOT EXISTS app_entries (
    entry_key TEXT PRIMARY KEY NOT NULL,
    entry_value TEXT,
    creation_time TEXT,
    update_time TEXT
);
CREATE TABLE IF NOT EXISTS message_center (
    messageId TEXT PRIMARY KEY NOT NULL,
    messageTitle TEXT,
    messageDescription TEXT,
    messageAction TEXT,
    readStatus TEXT,
    timestamp TEXT
);
