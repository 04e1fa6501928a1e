-- Source of katalog.db: sqlite3 katalog.db < katalog.sql
CREATE TABLE `Group` (ID INTEGER PRIMARY KEY, Name TEXT, Parent INTEGER, isPrzedmiar INTEGER);
CREATE TABLE `Katalog` (IDKat TEXT, Rozdzial TEXT, Nazwa TEXT, Opis TEXT, Unit TEXT, Grupa INTEGER, PrzedmiarGroup TEXT);
CREATE TABLE `KatalogPozycja` (id INTEGER PRIMARY KEY, IDKat TEXT, RMS TEXT, Nazwa TEXT, Jednostka TEXT, Norma REAL);
CREATE TABLE `Cennik` (id INTEGER PRIMARY KEY, RMS TEXT, Nazwa TEXT, Jednostka TEXT, Cena TEXT, IdImport TEXT);
CREATE TABLE `PrzedmiarGroup` (ID INTEGER PRIMARY KEY, Name TEXT, ID_Group INTEGER);

INSERT INTO `Group` VALUES (1, 'Roboty budowlane', 0, 0);
INSERT INTO `Group` VALUES (2, 'Roboty murowe', 1, 1);
INSERT INTO `Group` VALUES (3, 'Roboty tynkarskie', 1, 0);
INSERT INTO `Group` VALUES (4, 'Roboty ziemne', 0, 0);

INSERT INTO `Katalog` VALUES ('KNR 2-02 0101-01', '01', 'Ściany z cegły pełnej', 'Mur grubości 1 cegły', 'm2', 2, ';1;');
INSERT INTO `Katalog` VALUES ('KNR 2-02 0102-01', '01', 'Ścianki działowe z cegły', 'Ścianka grubości 1/2 cegły', 'm2', 2, ';1;');
INSERT INTO `Katalog` VALUES ('KNR 2-02 0801-01', '08', 'Tynki cementowo-wapienne', 'Tynk kat. III na ścianach', 'm2', 3, NULL);
INSERT INTO `Katalog` VALUES ('KNR 2-01 0201-01', '02', 'Wykopy ręczne', 'Wykop w gruncie kat. III', 'm3', 0, NULL);

INSERT INTO `KatalogPozycja` VALUES (1, 'KNR 2-02 0101-01', 'R', 'Robotnicy', 'r-g', 2.5);
INSERT INTO `KatalogPozycja` VALUES (2, 'KNR 2-02 0101-01', 'M', 'Cegła pełna', 'szt', 100);
INSERT INTO `KatalogPozycja` VALUES (3, 'KNR 2-02 0101-01', 'M', 'Zaprawa cementowo-wapienna', 'm3', 0.05);
INSERT INTO `KatalogPozycja` VALUES (4, 'KNR 2-02 0101-01', 'S', 'Betoniarka 150 dm3', 'm-g', 0.1);
INSERT INTO `KatalogPozycja` VALUES (5, 'KNR 2-02 0102-01', 'R', 'Robotnicy', 'r-g', 1.8);
INSERT INTO `KatalogPozycja` VALUES (6, 'KNR 2-02 0102-01', 'M', 'Cegła pełna', 'szt', 60);
INSERT INTO `KatalogPozycja` VALUES (7, 'KNR 2-02 0102-01', 'S', 'Betoniarka 150 dm3', 'm-g', 0.05);
INSERT INTO `KatalogPozycja` VALUES (8, 'KNR 2-02 0801-01', 'R', 'Robotnicy', 'r-g', 0.8);
INSERT INTO `KatalogPozycja` VALUES (9, 'KNR 2-02 0801-01', 'M', 'Zaprawa cementowo-wapienna', 'm3', 0.02);
INSERT INTO `KatalogPozycja` VALUES (10, 'KNR 2-01 0201-01', 'R', 'Robotnicy', 'r-g', 3);

INSERT INTO `Cennik` VALUES (1, 'R', 'Robotnicy', 'r-g', '20', '2015-01');
INSERT INTO `Cennik` VALUES (2, 'M', 'Cegła pełna', 'szt', '0.8', '2015-01');
INSERT INTO `Cennik` VALUES (3, 'M', 'Zaprawa cementowo-wapienna', 'm3', '250', '2015-01');
INSERT INTO `Cennik` VALUES (4, 'S', 'Betoniarka 150 dm3', 'm-g', '30', '2015-01');

INSERT INTO `PrzedmiarGroup` VALUES (1, 'Ściany', 2);
