CREATE TABLE IF NOT EXISTS browser_entries (
    entry_key TEXT PRIMARY KEY NOT NULL,
    entry_value TEXT,
    creation_time TEXT,
    update_time TEXT
);
CREATE TABLE IF NOT EXISTS history_entries (
    uri TEXT PRIMARY KEY NOT NULL,
    title TEXT,
    timestamp TEXT,
    thumbnail TEXT,
    pageLoadId TEXT
);
CREATE TABLE IF NOT EXISTS bookmarks (
    url TEXT PRIMARY KEY NOT NULL,
    title TEXT,
    timestamp TEXT
);
CREATE TABLE IF NOT EXISTS tab_entry (
    tab_id TEXT PRIMARY KEY NOT NULL,
    url TEXT,
    title TEXT,
    is_selected TEXT
);
CREATE TABLE IF NOT EXISTS service_catalog (
    url TEXT PRIMARY KEY NOT NULL,
    is_discoverable INTEGER
);
CREATE TABLE IF NOT EXISTS top_services (
    url TEXT PRIMARY KEY NOT NULL,
    rank INTEGER
);
CREATE TABLE IF NOT EXISTS active_bookmarks (
    url TEXT PRIMARY KEY NOT NULL,
    title TEXT,
    timestamp TEXT
);
