CREATE TABLE IF NOT EXISTS people (id VARCHAR(255) PRIMARY KEY, name VARCHAR(255) NOT NULL, role VARCHAR(255) NOT NULL);
INSERT INTO people (id, name, role) SELECT '0', 'Administrateur', '0' WHERE NOT EXISTS (SELECT 1 FROM people);

CREATE TABLE IF NOT EXISTS caisse (token VARCHAR(255) PRIMARY KEY, fond_caisse DOUBLE, ouverte BOOLEAN,
    date_open TIMESTAMP, user_open VARCHAR(255));

CREATE TABLE IF NOT EXISTS customers (id VARCHAR(255) PRIMARY KEY, name VARCHAR(255), phone VARCHAR(255));
CREATE TABLE IF NOT EXISTS addresses (id VARCHAR(255) PRIMARY KEY, customer VARCHAR(255) REFERENCES customers(id),
    address VARCHAR(255), city VARCHAR(255));

CREATE TABLE IF NOT EXISTS entetes (id VARCHAR(255) PRIMARY KEY, name VARCHAR(255), address VARCHAR(255),
    phone VARCHAR(255));
CREATE TABLE IF NOT EXISTS tickets (id VARCHAR(255) PRIMARY KEY, numero_order INT, date_order TIMESTAMP,
    type VARCHAR(255), status VARCHAR(255), total DOUBLE, person VARCHAR(255), entete VARCHAR(255));
CREATE TABLE IF NOT EXISTS ticketlines (ticket VARCHAR(255), line INT, product VARCHAR(255), units DOUBLE,
    price DOUBLE, PRIMARY KEY (ticket, line));
CREATE TABLE IF NOT EXISTS ticketlines_externe (ticket VARCHAR(255), line INT, product VARCHAR(255), units DOUBLE,
    price DOUBLE, PRIMARY KEY (ticket, line));

CREATE TABLE IF NOT EXISTS factures (id VARCHAR(255) PRIMARY KEY, ticket VARCHAR(255), date_facture TIMESTAMP,
    physical_person BOOLEAN, company VARCHAR(255), name_contact VARCHAR(255), address VARCHAR(255),
    zip_code VARCHAR(255), city VARCHAR(255), country VARCHAR(255), siret VARCHAR(255), code_naf VARCHAR(255),
    num_tva VARCHAR(255));
