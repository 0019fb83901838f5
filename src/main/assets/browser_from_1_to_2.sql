CREATE TABLE IF NOT EXISTS tab_entry (
    tab_id TEXT PRIMARY KEY NOT NULL,
    url TEXT,
    title TEXT,
    is_selected TEXT
);
